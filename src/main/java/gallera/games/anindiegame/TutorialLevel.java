package gallera.games.anindiegame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.LoopModifier;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * The activity is its own scene touch listener and menu click listener, and it passes itself to
 * the Player, Platform, Enemy, Cloud, Sun, PickUpItem and LoadingTutorialAsyncTask constructors;
 * shared state lives in public fields reachable through that reference.
 */
public class TutorialLevel extends BaseGameActivity implements IOnSceneTouchListener,MenuScene.IOnMenuItemClickListener {

    /**
     * Sets the starting value of every counter, timer and flag; timers are counted in ticks of the
     * roughly 30-per-second handler registered in onPopulateScene, not in seconds or in steps of
     * the 90-step engine.
     */
    public TutorialLevel(){
        
        platforms  = new ArrayList<Platform>();
    	pickUpObjects = new ArrayList<PickUpItem>();
    	enemies = new ArrayList<Enemy>();
    	scoreTTs = new ArrayList<ScoreTickerText>();
    	boulders= new ArrayList<Boulder>();
    	clouds= new ArrayList<Cloud>();

        // Pool sizes read by initGame: 4 platforms (the start platform plus 3 dead spares), 7
        // enemies (one fixed EnemyD plus 6 random picks) and 3 clouds.
        totalPlatformCount = 4;
        totalEnemyCount = 7;
        totalScoreTickerTextCount = 10;
        totalBoulderCount = 3;
        totalElevatedPlatformCount = 3;
        totalCloudCount = 3;
        
        // Ten gem slots, matching the gemCollect value of 10 at which UpdateMultiplier empties
        // them; UpdateGameStats indexes the fill icons by gemCollect without a bounds check, so
        // gemCollect must stay at or below 10.
        gemIconSprites = new Sprite[10];
        gemIconFillSprites = new Sprite[10];
        
        //Jump Tutorial
        doJumpTutorial = false;
        
        //Weapon tutorial
        doWeaponTutorial = false;
        
        //HUD tutorial
        doHUDTutorial = false;
        showScoreText = false;
        showPauseFeatureText = false;
        showMultiplierText = false;
        
        //Gem tutorial
        doGemTutorial = false;
        
      //Enemy tutorial
        doEnemyTutorial = false;
 
        // Each HUD hint stays up for 200 ticks: its timer drops by one per UpdateTutorial call and
        // the hint changes once it goes below zero, after 201 ticks, about 6.7 seconds at 30 ticks
        // per second.
        showScoreTextTimer = 200;
        showPauseFeatureTextTimer = 200;
        showMultiplierTextTimer =200;
        
        maxHeight = 0;
    	gemCollect = 0;
        // The multiplier runs from 1 to 5 and picks the HUD multiplier image; the EnemyD cooldown,
        // falling by one per tick, must be below zero before UpdateEnemies may revive the EnemyD.
        multiplier = 1;
        enemyDCoolDown = 1000;
        
        isSoundEnabled = false;
        isMusicEnabled =false;
        
        isGameOver = false;
    	hasGameStarted = false;
    	hasPassedHighScore = false;
    	
    	multiplierChanged = false;
    	
    	// distanceCntTimer counts down to the next distance point; at the starting speed of -350
    	// it loses 2 plus 0.035 per tick, so a point is earned about every 50 ticks.
    	distanceCnt = 0;
    	distanceCntTimer = 100;
    	distanceScore = 0;
    	
    	showGameOver = false;
    	
    	// Starts negative and grows 0.08 more negative per tick in UpdateGameTimers; here it is
    	// only read by the distance timer, so a faster speed means fewer ticks per distance point.
    	platformSpeed = -350;
    	
    	isPaused = false;
    	
        // Spawn timers in ticks; they keep counting down while their gate is closed and are only
        // refilled when something spawns, so a timer already below zero spawns on the first tick
        // after its gate opens.
        goldenIdolSpawnTimer = 500;
        
        cloudTimer = 300;
    	
        lifeSpawnTimer = 1000;
    	
    	// Reduced by 3 per tick and refilled to 45, so while gems are allowed one appears every 16
    	// ticks, about half a second.
    	gemSpawnTimer = 45;
    	
    	// Reduced by 3 per tick; UpdateEnemies refills it to 300, so after the first group, enemy
    	// groups come every 101 ticks, about 3.4 seconds.
    	enemySpawnTimer = 150;
    	
        // Gun orbs refill to 100 at one per tick, so one appears every 101 ticks while orb
        // spawning is on.
        gunPickupSpawnTimer = 100;
        whipPickupSpawnTimer= 1200;
        bombPickupSpawnTimer= 400;
        
    	elevatedPlatformTimer = 300;
    	
    	isReplacingScore = false;
    	
    	isHighScore = false;
    	
        showGunAmmoStats = false;
        showWhipAmmoStats = false;
        showBombAmmoStats = false;
        
        isGameLoaded = false;
        
        rand = new Random();
        
        // Progress counters for the tutorial stages: UpdateTutorial compares jumpCnt and shootCnt
        // with 3, gemCnt with 10 and enemyCnt with 3; onSceneTouchEvent raises jumpCnt and
        // shootCnt.
        jumpCnt = 0;
        gemCnt = 0;
        enemyCnt = 0;
        shootCnt = 0;
        
        // Spawn gates, all closed at start; UpdateTutorial opens gems after the HUD hints, enemies
        // and gun orbs for the enemy stage, and golden idols for the final stage.
        allowEnemySpawning = false;

        allowOrbSpawning = false;
        
        allowGoldIdolSpawning = false;
        allowGemSpawning = false;
        
        // finishTutorial starts the final golden-idol stage; tutorialDone makes the completion
        // dialog show only once and stops most per-tick updates.
        finishTutorial = false;
        
        tutorialDone = false;

    }
    
    public Camera mCamera;

    
    //TIMERS
    public float platformSpeed;
    public float goldenIdolSpawnTimer;
    public float lifeSpawnTimer;
    public float gemSpawnTimer;
    public float enemySpawnTimer;
    public float gunPickupSpawnTimer;
    public float whipPickupSpawnTimer;
    public float bombPickupSpawnTimer;
    public float elevatedPlatformTimer;

    public int enemyDCoolDown;
    
    /**
     * Dialog id passed to showDialog from UpdateTutorial and matched in onCreateDialog.
     */
    public final int DIALOG_TUTORIAL_COMPLETED = 1;
    
    //CLASSSES
    public Player player;
    public Sun sun;
    
    /**
     * Platform, enemy and cloud entries stay in their lists for the whole run and are toggled
     * through isAlive; pickups, boulders and score tickers are removed from their lists and
     * detached once flagged or dead.
     */
    public ArrayList<Platform> platforms;
	public ArrayList<PickUpItem> pickUpObjects;
	public ArrayList<Enemy> enemies;
	public ArrayList<ScoreTickerText> scoreTTs;
	public ArrayList<Boulder> boulders;
	public ArrayList<Cloud> clouds;

	
    public int totalPlatformCount;
    public int totalEnemyCount;
    public int totalScoreTickerTextCount;
    public int totalBoulderCount;
    public int totalElevatedPlatformCount;
    public int totalCloudCount;

    
    public int jumpCnt;
    public int gemCnt;
    public int enemyCnt;
    public int shootCnt;
    
    //TUTORIAL RELATED VARIABLES
    public boolean doJumpTutorial;
    public boolean doWeaponTutorial;
    public boolean doHUDTutorial;
    public boolean showScoreText;
    public boolean showPauseFeatureText;
    public boolean showMultiplierText;
    public boolean doGemTutorial;
    public boolean doEnemyTutorial;
    
    public int showScoreTextTimer;
    public int showPauseFeatureTextTimer;
    public int showMultiplierTextTimer;

    
    public float maxHeight;
	/**
	 * Number of filled gem slots, 0 to 10; UpdateMultiplier resets it to 0 when it reaches 10 and
	 * the multiplier steps up.
	 */
	public int gemCollect;
	public int multiplier;
	public boolean isSoundEnabled;
	public boolean isMusicEnabled;
	public boolean isGameOver;
	public boolean hasGameStarted;
	public boolean hasPassedHighScore;
	/**
	 * distanceCnt is shown as the score and gates the EnemyD; distanceScore is shown in the
	 * game-over summary. UpdateGameTimers raises both together.
	 */
	public int distanceCnt;
	public float distanceCntTimer;
	public int distanceScore;
	public boolean multiplierChanged;
	public boolean showGameOver;
	public int cloudTimer;
	public boolean isPaused;
	/**
	 * Id of the single item in both menu scenes; onMenuItemClicked closes the child scene when it
	 * is clicked.
	 */
	public final int PAUSE = 2;
	public final int TUTORIAL = 3;

	//Resources
    public BitmapTextureAtlas playerTexture;
    public ITiledTextureRegion playerTextureRegion;
    
    public BitmapTextureAtlas boulderTexture;
    public ITiledTextureRegion boulderTextureRegion;
    
    public BitmapTextureAtlas enemy1Texture;
    public ITiledTextureRegion enemy1TextureRegion;
    public BitmapTextureAtlas enemy2Texture;
    public ITiledTextureRegion enemy2TextureRegion;
    public BitmapTextureAtlas enemy3Texture;
    public ITiledTextureRegion enemy3TextureRegion;
    public BitmapTextureAtlas enemy4Texture;
    public ITiledTextureRegion enemy4TextureRegion;
    
    public BitmapTextureAtlas androidTexture;
    public ITextureRegion androidTextureRegion;
    
    public BitmapTextureAtlas facebookTexture;
    public ITextureRegion facebookTextureRegion;
    
    public BitmapTextureAtlas twitterTexture;
    public ITextureRegion twitterTextureRegion;
    
    public BitmapTextureAtlas webTexture;
    public ITextureRegion webTextureRegion;
    
    public BitmapTextureAtlas gameOverTexture;
    public ITextureRegion gameOverTextureRegion;
   
    public BitmapTextureAtlas startGameTexture;
    public ITextureRegion startGameTextureRegion;
    
    public BitmapTextureAtlas helpTexture;
    public ITextureRegion helpTextureRegion;   

    public BitmapTextureAtlas infobackgroundTexture;
    public ITextureRegion infobackgroundTextureRegion;  
    
    public BitmapTextureAtlas introbackgroundTexture;
    public ITextureRegion introbackgroundTextureRegion;
    public ITextureRegion introbackgroundKeyboardTextureRegion;
    public ITextureRegion keyboardTextureRegion;
    
    
    public BitmapTextureAtlas backgroundFrontTexture;
    public ITextureRegion backgroundFrontTextureRegion;
 
    public BitmapTextureAtlas backgroundMidTexture;
    public ITextureRegion backgroundMidTextureRegion; 
    
    public BitmapTextureAtlas backgroundBackTexture;
    public ITextureRegion backgroundBackTextureRegion;
    
    public BitmapTextureAtlas cloud1Texture;
    public ITextureRegion cloud1TextureRegion;
    
    public BitmapTextureAtlas cloud2Texture;
    public ITextureRegion cloud2TextureRegion;
    
    public BitmapTextureAtlas cloud3Texture;
    public ITextureRegion cloud3TextureRegion;
    
    public BitmapTextureAtlas sunTexture; 
    public ITextureRegion sunTextureRegion; 
    
    public BitmapTextureAtlas gemTexture; 
    public ITextureRegion gemTextureRegion; 
    
    public BitmapTextureAtlas lifeIconTexture; 
    public ITextureRegion lifeIconTextureRegion; 
    
    public BitmapTextureAtlas gemCntIconTexture; 
    public ITextureRegion gemCntIconTextureRegion;    

    public BitmapTextureAtlas bombOrbTexture; 
    public ITextureRegion bombOrbTextureRegion; 
    
    public BitmapTextureAtlas gunOrbTexture; 
    public ITextureRegion gunOrbTextureRegion;
    
    public BitmapTextureAtlas whipOrbTexture; 
    public ITextureRegion whipOrbTextureRegion; 
    
    public BitmapTextureAtlas goldenIdolTexture; 
    public ITextureRegion goldenIdolTextureRegion; 
    
    public BitmapTextureAtlas bombTexture; 
    public ITextureRegion bombTextureRegion;
    
    public BitmapTextureAtlas gemFillIconTexture; 
    public ITextureRegion gemFillIconTextureRegion; 
    
    public BitmapTextureAtlas gemIconTexture; 
    public ITextureRegion gemIconTextureRegion;
    
    public BitmapTextureAtlas bulletTexture; 
    public ITextureRegion bulletTextureRegion;
    
    public BitmapTextureAtlas whipTexture; 
    public ITextureRegion whipTextureRegion;
    
    public BitmapTextureAtlas gunButtonTexture; 
    public ITextureRegion gunButtonTextureRegion;
    
	public BitmapTextureAtlas bombButtonTexture; 
    public ITextureRegion bombButtonTextureRegion;
	
    public BitmapTextureAtlas whipButtonTexture; 
    public ITextureRegion whipButtonTextureRegion;
	
    public BitmapTextureAtlas pauseButtonTexture; 
    public ITextureRegion pauseButtonTextureRegion;
    
    public BitmapTextureAtlas pauseBackgroundTexture; 
    public ITextureRegion pauseBackgroundTextureRegion;
    
    public BitmapTextureAtlas tutorialTexture; 
    public ITextureRegion tutorialTextureRegion;
    
    //Multiplier Textures
    public BitmapTextureAtlas multiplier1Texture; 
    public ITextureRegion multiplier1TextureRegion;
    public BitmapTextureAtlas multiplier2Texture; 
    public ITextureRegion multiplier2TextureRegion;
    public BitmapTextureAtlas multiplier3Texture; 
    public ITextureRegion multiplier3TextureRegion;
    public BitmapTextureAtlas multiplier4Texture; 
    public ITextureRegion multiplier4TextureRegion;
    public BitmapTextureAtlas multiplier5Texture; 
    public ITextureRegion multiplier5TextureRegion;
    
  //Background Textures
  	public BitmapTextureAtlas foreground1Texture; 
    public ITextureRegion foreground1TextureRegion;
  	public BitmapTextureAtlas foreground2Texture; 
    public ITextureRegion foreground2TextureRegion;
  	public BitmapTextureAtlas foreground3Texture; 
    public ITextureRegion foreground3TextureRegion;

	//Platforms
	public BitmapTextureAtlas ground1Texture; 
    public ITextureRegion ground1TextureRegion;

	public BitmapTextureAtlas ground2Texture; 
    public ITextureRegion ground2TextureRegion;

	public BitmapTextureAtlas ground3Texture; 
    public ITextureRegion ground3TextureRegion;

	public BitmapTextureAtlas ground4Texture; 
    public ITextureRegion ground4TextureRegion;

	public BitmapTextureAtlas ground5Texture;
	public BitmapTextureAtlas platformTexture; 
    public ITextureRegion ground5TextureRegion,platformTextureRegion;
 
    
    //STATIC OBJECTS
    public Sprite gameOverSprite,introbackgroundSprite, helpSprite,androidSprite,facebookSprite,twitterSprite,webSprite,
    startGameSprite,keyboardSprite,loadingBackgroundSprite,pauseButtonSprite,gunButtonSprite,gemCntIconSprite,whipButtonSprite,bombButtonSprite;
    
  //BACKGROUND OBJECTS
  	public Sprite foreground_A;
  	/**
  	 * Three foreground tiles laid end to end and moved left 1 pixel per tick; a tile that leaves
  	 * the screen is put behind the tile ahead of it, forming an endless strip.
  	 */
  	public Sprite foreground_B;
  	public Sprite foreground_C;


    public AutoParallaxBackground autoParallaxBackground;
    
    //LIVES STUFF
    public Sprite[] liveSprites;
    
    //GEM STUFF
    public Sprite[] gemIconSprites;
    public Sprite[] gemIconFillSprites;

    //PLATFORM
    public Platform endPlatformSprite;

    //TUTORIAL TEXT
    public Text jumpTutorialTitle;
    /**
     * Tutorial texts, one group per stage; initGame hides and attaches them, and UpdateTutorial
     * toggles their visibility and rewrites the count texts as "n of 3" or "n of 10". All must be
     * created before initGame runs.
     */
    public Text jumpTutorialText_1;
    public Text jumpTutorialText_2;
    public Text jumpTextCount;

    public Text weaponTutorialTitle;
    public Text weaponTutorialText_1;
    public Text weaponTutorialText_2;
    public Text weaponTextCount;

    public Text scoreTutorialTitle;
    public Text scoreTutorialText_1;
    
    public Text pauseTutorialTitle;
    public Text pauseTutorialText_1;
    public Text pauseTutorialText_2;
    
    public Text multiplierTutorialTitle;
    public Text multiplierTutorialText_1;
    public Text multiplierTutorialText_2;
    public Text multiplierTutorialText_3;

    public Text gemTutorialTitle;
    public Text gemTutorialText_1;
    public Text gemTextCount;

    public Text enemyTutorialTitle;
    public Text enemyTutorialText_1;
    public Text enemyTutorialText_2;
    public Text enemyTutorialText_3;
    public Text enemyTextCount;

    
    //GAME STATS
    public Text scoreText;
    /**
     * HUD texts and the multiplier image, created in initGame when null; the Text capacity given
     * there limits how long later setText strings can be.
     */
    public Text enemyTimerText;
    public Text currentHighScoreText;
    public Text gemScoreText;
    public Text gunAmmoText;
    public Text whipAmmoText;
    public Text bombAmmoText;
    public Sprite multiplierSprite;
    public boolean isReplacingScore;
    public boolean isHighScore;

    
    //GAME OVER STATS
    public Text distanceSummaryText;
    /**
     * Game-over summary texts, each built once in initGameOver with the values current at that
     * moment.
     */
    public Text gemSummaryText;
    public Text enemySummaryText;
    public Text scoreSummaryText;
    public Text goldenIdolSummaryText;

    
    ///WEAPON STATS
    public boolean showGunAmmoStats;
    public boolean showWhipAmmoStats;
    public boolean showBombAmmoStats;
    
    /**
     * Guards initGame so calls after the first full build do nothing.
     */
    public boolean isGameLoaded;
    
    /**
     * Built in initGame and handed to the camera; UpdateMultiplier swaps the multiplier sprite on
     * it and initGameOver removes it from the camera.
     */
    public HUD gameHUD;
    
    //SOUNDS
	public Sound mDieSound;
    /**
     * Of the sounds and music here, this class plays only mBGMSound, in initGame when music is
     * enabled and it is non-null.
     */
    public Sound mItemPickupSound;
	public Sound mMonsterKilledSound;
    public Sound mHitSound;
    public Sound mGunShotSound;
    public Sound mJumpSound;
    public Sound mWhipSound;
    public Sound mStepSound;
    public Sound mBombSound;
    public Sound mAchievementSound;  
	public Sound mBoulderSound;
  
    //MUSIC
	public Music mBGMSound;

    
	/**
	 * Overlay menu scenes built by createMenuScene and createInfoScene, each with one full-image
	 * item.
	 */
	public MenuScene infoScene; 
	public MenuScene menuScene; 
    
	
	/**
	 * mFont draws the ammo, gem and summary texts, mHighScoreFont the score, and mBadFont the
	 * enemy timer and the enlarged score summary.
	 */
	public Font tutorialTextFont;
	public Font tutorialTitleFont;
    public Font mFont;
    public IFont mBadFont;
    public Font mScoreFont;
    public Font mHighScoreFont;

    public BitmapTextureAtlas tutorialTextFontTexture;
    public BitmapTextureAtlas tutorialTitleFontTexture;
	public BitmapTextureAtlas mFontTexture;
	public BitmapTextureAtlas mBadFontTexture;
	public BitmapTextureAtlas mScoreFontTexture;
	public BitmapTextureAtlas mHighScoreFontTexture;

	
    /**
     * The one scene for the whole level: it shows the loading sprite first, then initGame and
     * initGameOver attach everything else, with draw order following attach order.
     */
    public Scene scene;

    //Loading Background
    public ITextureRegion loadingBackgroundTextureRegion;
    public BitmapTextureAtlas loadingBackgroundTexture;
    
    public boolean allowEnemySpawning;
    
    public boolean allowOrbSpawning; 
    public boolean allowGoldIdolSpawning;
    public boolean allowGemSpawning;
    public boolean finishTutorial; 
    public boolean tutorialDone;
    
	/**
	 * Ends the activity whenever it leaves the foreground, so the tutorial is never resumed part
	 * way and starts over on the next launch.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		finish();
	}
    
    /**
     * Builds the level: menu scene, player, HUD items, object pools, foreground, HUD and tutorial
     * texts, then marks the game started so the timer begins updating. The order matters because
     * later steps read what earlier ones made, such as the life array sized from the new player
     * and HUD rows placed below scoreText.
     */
    void initGame()
    {
    	if (isGameLoaded == false)
    	{
    	
        createMenuScene();

		// The player starts a quarter of the camera width plus 20 pixels in from the left, at y
		// -72, on tile 0.
		player = new Player(GameConstants.CAMERA_WIDTH/4 + 20,-72, playerTextureRegion, TutorialLevel.this);
		player.setCurrentTileIndex(0);

	    //LIVES
	    liveSprites = new Sprite[player.livesCnt];
    	
    	//start platforms
    	    	
 		Platform tmpPlatform = new Platform(ground5TextureRegion, TutorialLevel.this, PlatformType.LargeDouble);
 		// The first platform is the only live one at start; it keeps its constructed y and moves
 		// to x 300, so it has to scroll 200 pixels left to reach the LargeDouble spawn point of
 		// 100 and revive the next platform.
 		tmpPlatform.setPosition(300, tmpPlatform.getY());

		platforms.add(tmpPlatform);
		
		//TEXTS
		if (scoreText == null)
    	{ 	
    	    // Capacity is the length of "Score:XXXXXXXX", 14 characters, which bounds the distance
    	    // count UpdateGameStats writes into it.
    	    scoreText = new Text(15, 20, mHighScoreFont, "0", "Score:XXXXXXXX".length(), TutorialLevel.this.getVertexBufferObjectManager());
    	    scoreText.setColor(0, 0, 0);
    	} 
		
		//TEXTS
		if (enemyTimerText == null)
    	{ 	
			enemyTimerText = new Text(15, 10, mBadFont, "100", "Score:XXXXXXXX".length(), TutorialLevel.this.getVertexBufferObjectManager());
    	    enemyTimerText.setColor(1, 0, 0);
    	} 
		
        if (gemScoreText == null)
    	{ 	
            // The 18-character capacity taken from "HighScore:XXXXXXXX" covers "X " plus the gem
            // count; the ammo texts use the same capacity.
            gemScoreText = new Text(550, 20, mFont, " X " + player.gemCnt, "HighScore:XXXXXXXX".length(), TutorialLevel.this.getVertexBufferObjectManager());
            gemScoreText.setColor(1, 0, 0);
    	} 
        
        if (gunAmmoText == null)
    	{ 	
        	// Ammo counts sit 16 pixels below the top of a button-height band at the bottom edge,
        	// at three, two and one gun-button widths plus 175, 100 and 25 pixels from the right
        	// edge; the whip and bomb spots use the gun button width too.
        	gunAmmoText = new Text(GameConstants.CAMERA_WIDTH - gunButtonTextureRegion.getWidth() * 3 - 175, GameConstants.CAMERA_HEIGHT - gunButtonTextureRegion.getHeight() + 16, mFont, "X ", "HighScore:XXXXXXXX".length(), TutorialLevel.this.getVertexBufferObjectManager());
    	} 
        
        if (whipAmmoText == null)
    	{ 	
        	whipAmmoText = new Text(GameConstants.CAMERA_WIDTH - gunButtonTextureRegion.getWidth() * 2 - 100, GameConstants.CAMERA_HEIGHT - gunButtonTextureRegion.getHeight() + 16, mFont, "X ", "HighScore:XXXXXXXX".length(), TutorialLevel.this.getVertexBufferObjectManager());
        	whipAmmoText.setColor(Color.BLACK);
    	} 
        
        if (bombAmmoText == null)
    	{ 	
        	bombAmmoText = new Text(GameConstants.CAMERA_WIDTH - gunButtonTextureRegion.getWidth() - 25, GameConstants.CAMERA_HEIGHT - gunButtonTextureRegion.getHeight() + 16, mFont, "X ", "HighScore:XXXXXXXX".length(), TutorialLevel.this.getVertexBufferObjectManager());
        	bombAmmoText.setColor(Color.BLACK);
    	} 
       
        //MULTIPLIER
        multiplierSprite = new Sprite(GameConstants.CAMERA_WIDTH-multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier1TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());

		//LIVES
		int i = 0;
		// liveSprites was sized from player.livesCnt just after the player was built; icons run
		// left to right from x 120, one icon width apart. UpdateGameStats shows the first livesCnt
		// of them without a bounds check, so livesCnt must never exceed this length.
		while (i < liveSprites.length)
		{
			liveSprites[i] = new Sprite(120 + i * lifeIconTextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 10, lifeIconTextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
			i++;
		}
		
	    //GEMS TXT
		i = 0;
		while (i < gemIconSprites.length)
		{
			// Gem slots run right to left, the first ending 10 pixels left of the multiplier sprite. Each
			// fill icon sits on the same spot as its empty slot, so showing it fills that slot.
			gemIconSprites[i] = new Sprite(GameConstants.CAMERA_WIDTH - ((i + 1) * gemIconTextureRegion.getWidth()) - multiplier1TextureRegion.getWidth() - 10, scoreText.getY() + scoreText.getHeight() + 10, 
					gemIconTextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
			i++;
		}
		
		i = 0;
		//GEMS ICON
		while (i < gemIconFillSprites.length)
		{
			gemIconFillSprites[i] = new Sprite(GameConstants.CAMERA_WIDTH - ((i + 1) * gemIconTextureRegion.getWidth()) - multiplier1TextureRegion.getWidth() - 10, scoreText.getY() + scoreText.getHeight() + 10, 
					gemFillIconTextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
			i++;
		}
		
		//GEM CNT
    	if (gemCntIconSprite == null)
    	{	
            gemCntIconSprite = new Sprite(480, 5, gemCntIconTextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
    	}
    	
		// Attach order sets draw order: the sun is drawn first, then the player and start
		// platform, then clouds, spare platforms, enemies, the foreground and finally the tutorial
		// texts on top.
		sun = new Sun(sunTextureRegion, TutorialLevel.this);
		scene.attachChild(sun);
		scene.attachChild(player);

		scene.attachChild(tmpPlatform);
		
		//attach Cloud
		for (i = 0; i < totalCloudCount; i++)
		{
			// Each cloud takes one of three images and one of three heights from two separate
			// draws, so each of the nine combinations has a one-in-nine chance. All clouds start
			// dead; UpdateClouds revives them one at a time.
			switch(rand.nextInt(3))
			{
			case 0:
				switch(rand.nextInt(3))
				{
				case 0:
					Cloud cloud = new Cloud(cloud1TextureRegion, this, CloudType.High);
					cloud.isAlive = false;
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				case 1:
					cloud = new Cloud(cloud1TextureRegion, this, CloudType.Middle);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				case 2:
					cloud = new Cloud(cloud1TextureRegion, this, CloudType.Low);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				default:
					cloud = new Cloud(cloud1TextureRegion, this, CloudType.High);
					cloud.isAlive = false;
					clouds.add(cloud);
					scene.attachChild(cloud);				
					break;
				}
				break;
			case 1:
				
				switch(rand.nextInt(3))
				{
				case 0:
					Cloud cloud = new Cloud(cloud2TextureRegion, this, CloudType.High);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				case 1:
					cloud = new Cloud(cloud2TextureRegion, this, CloudType.Middle);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				case 2:
					cloud = new Cloud(cloud2TextureRegion, this, CloudType.Low);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				default:
					cloud = new Cloud(cloud2TextureRegion, this, CloudType.Middle);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				}
				break;
			case 2:
				switch(rand.nextInt(3))
				{
				case 0:
					Cloud cloud = new Cloud(cloud3TextureRegion, this, CloudType.High);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				case 1:
					cloud = new Cloud(cloud3TextureRegion, this, CloudType.Middle);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				case 2:
					cloud = new Cloud(cloud3TextureRegion, this, CloudType.Low);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				default:
					cloud = new Cloud(cloud3TextureRegion, this, CloudType.Low);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				}
				break;
			default:
				switch(rand.nextInt(3))
				{
				case 0:
					Cloud cloud = new Cloud(cloud2TextureRegion, this, CloudType.High);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				case 1:
					cloud = new Cloud(cloud2TextureRegion, this, CloudType.Middle);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				case 2:
					cloud = new Cloud(cloud2TextureRegion, this, CloudType.Low);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				default:
					cloud = new Cloud(cloud2TextureRegion, this, CloudType.Middle);
					cloud.isAlive = false;				
					clouds.add(cloud);
					scene.attachChild(cloud);
					break;
				}	
				break;
			}		
		}
		
		// Spares start at index 1 because the start platform fills index 0; they are attached but
		// dead until UpdatePlatforms revives one.
		for (i = 1; i < totalPlatformCount; i++)
		{
			Platform newPlatform = new Platform(ground5TextureRegion, TutorialLevel.this, PlatformType.LargeDouble);
			platforms.add(newPlatform);
			newPlatform.isAlive = false;	
			scene.attachChild(newPlatform);
		}
		
		
		
		 // Index 0 always holds an EnemyD, so the pool has at least one whatever the random picks
		 // are.
		 Enemy tmpEnemy = new Enemy(enemy4TextureRegion, TutorialLevel.this, EnemyType.EnemyD);	
		 enemies.add(tmpEnemy);
		 tmpEnemy.isAlive = false;
		 scene.attachChild(tmpEnemy);

		// Per-type roll counters spread the six random picks: a repeat roll of A, B or C is
		// swapped for a type not yet created. Rolling 0 three times gives A, then B, then C,
		// because the A counter climbs to 2 and 3 while B and C are still below 1.
		int EnemyACnt = 0;
		int EnemyBCnt = 0;
		int EnemyCCnt = 0;

		
		for (i = 1; i < totalEnemyCount; i++)
		{
				// Roll 3 always adds another EnemyD and touches no counter. The rolled type's
				// counter rises even when the pick is swapped, so later rolls of it keep being
				// redirected while some other type is still missing.
				switch(rand.nextInt(4))
			    {
				case 0:
					EnemyACnt++;
					if (EnemyACnt > 1)
					{
						if (EnemyBCnt < 1)
						{
							EnemyBCnt++;
							tmpEnemy = new Enemy(enemy2TextureRegion, TutorialLevel.this, EnemyType.EnemyB);
						}
						else if (EnemyCCnt < 1)
						{
							EnemyCCnt++;
							tmpEnemy = new Enemy(enemy3TextureRegion, TutorialLevel.this, EnemyType.EnemyC);
						}
						else
						{
							tmpEnemy = new Enemy(enemy1TextureRegion, TutorialLevel.this, EnemyType.EnemyA);
						}
					}
					else
					{
						tmpEnemy = new Enemy(enemy1TextureRegion, TutorialLevel.this, EnemyType.EnemyA);
					}
					break;
				case 1:
					EnemyBCnt++;
					if (EnemyBCnt > 1)
					{
						if (EnemyACnt < 1)
						{
							EnemyACnt++;
							tmpEnemy = new Enemy(enemy1TextureRegion, TutorialLevel.this, EnemyType.EnemyA);
						}
						else if (EnemyCCnt < 1)
						{
							EnemyCCnt++;
							tmpEnemy = new Enemy(enemy3TextureRegion, TutorialLevel.this, EnemyType.EnemyC);
						}
						else
						{
							tmpEnemy = new Enemy(enemy2TextureRegion, TutorialLevel.this, EnemyType.EnemyB);
						}
					}
					else
					{
						tmpEnemy = new Enemy(enemy2TextureRegion, TutorialLevel.this, EnemyType.EnemyB);
					}
					break;
				case 2:
					EnemyCCnt++;
					if (EnemyCCnt > 1)
					{
						if (EnemyBCnt < 1)
						{
							EnemyBCnt++;
							tmpEnemy = new Enemy(enemy2TextureRegion, TutorialLevel.this, EnemyType.EnemyB);
						}
						else if (EnemyACnt < 1)
						{
							EnemyACnt++;
							tmpEnemy = new Enemy(enemy1TextureRegion, TutorialLevel.this, EnemyType.EnemyA);
						}
						else
						{
							tmpEnemy = new Enemy(enemy3TextureRegion, TutorialLevel.this, EnemyType.EnemyC);
						}
					}
					else
					{
						tmpEnemy = new Enemy(enemy3TextureRegion, TutorialLevel.this, EnemyType.EnemyC);
					}
					break;
				case 3:
					tmpEnemy = new Enemy(enemy4TextureRegion, TutorialLevel.this, EnemyType.EnemyD);
					break;
				default:
					tmpEnemy = new Enemy(enemy1TextureRegion, TutorialLevel.this, EnemyType.EnemyA);
					break;
			    }
				
			    enemies.add(tmpEnemy);
				tmpEnemy.isAlive = false;
				scene.attachChild(tmpEnemy);
		}
		
		// Tiles sit on the bottom edge, each starting at the right edge of the one before, so
		// together they span their combined width.
		foreground_A = new Sprite(0, GameConstants.CAMERA_HEIGHT - foreground1TextureRegion.getHeight(), foreground1TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
		foreground_B = new Sprite(foreground_A.getX() + foreground1TextureRegion.getWidth(), GameConstants.CAMERA_HEIGHT - foreground2TextureRegion.getHeight(), foreground2TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
		foreground_C = new Sprite(foreground_B.getX() + foreground2TextureRegion.getWidth(), GameConstants.CAMERA_HEIGHT - foreground3TextureRegion.getHeight(), foreground3TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
	
		scene.attachChild(foreground_A);
		scene.attachChild(foreground_B);
		scene.attachChild(foreground_C);
		
        // The HUD is built only when the camera has none; the camera is new for each activity, so
        // this runs on the first build.
        if (mCamera.hasHUD() == false)
        {
     	  gameHUD = new HUD();

        for (i = 0; i < gemIconSprites.length; i++){
		  gameHUD.attachChild(gemIconSprites[i]);  
          gameHUD.attachChild(gemIconFillSprites[i]);  
        }
         
        for (i= 0; i < liveSprites.length; i++){
      	  gameHUD.attachChild(liveSprites[i]);
        }
        
        gameHUD.attachChild(scoreText);

        // Buttons are registered as touch areas as well as attached so the HUD passes touches to
        // them.
        gameHUD.registerTouchArea(pauseButtonSprite);
        gameHUD.attachChild(pauseButtonSprite);
        
        gameHUD.attachChild(gunButtonSprite);   
        gameHUD.attachChild(whipButtonSprite);
        gameHUD.attachChild(bombButtonSprite);

        gameHUD.registerTouchArea(gunButtonSprite);   
        gameHUD.registerTouchArea(whipButtonSprite);
        gameHUD.registerTouchArea(bombButtonSprite);

        
        gameHUD.attachChild(multiplierSprite);
        
        gameHUD.attachChild(gunAmmoText);
        gameHUD.attachChild(whipAmmoText);
        gameHUD.attachChild(bombAmmoText);
        gameHUD.attachChild(gemScoreText);
        
        gameHUD.attachChild(gemCntIconSprite);

        mCamera.setHUD(gameHUD);
        }
        
        // From here the timer in onPopulateScene starts running the update methods.
        hasGameStarted = true;
        isGameLoaded = true;
        isPaused = false;
        
		// The gun stays unusable with no shots until the jump stage ends and UpdateTutorial hands
		// out 9 shots.
		player.shotsCount = 0;
		player.canShoot = false;
		
		// Every tutorial text starts hidden; UpdateTutorial shows the jump group on its first
		// call.
		jumpTutorialTitle.setVisible(false);
		jumpTutorialText_1.setVisible(false);
		jumpTutorialText_2.setVisible(false);
		jumpTextCount.setVisible(false);

		weaponTutorialTitle.setVisible(false);
		weaponTutorialText_1.setVisible(false);
		weaponTutorialText_2.setVisible(false);
		weaponTextCount.setVisible(false);

		scoreTutorialTitle.setVisible(false);
		scoreTutorialText_1.setVisible(false);
		
		pauseTutorialTitle.setVisible(false);
		pauseTutorialText_1.setVisible(false);
		pauseTutorialText_2.setVisible(false);
		
		multiplierTutorialTitle.setVisible(false);
		multiplierTutorialText_1.setVisible(false);
		multiplierTutorialText_2.setVisible(false);
		multiplierTutorialText_3.setVisible(false);

		gemTutorialTitle.setVisible(false);
		gemTutorialText_1.setVisible(false);
		gemTextCount.setVisible(false);
		
		enemyTutorialTitle.setVisible(false);
		enemyTutorialText_1.setVisible(false);
		enemyTutorialText_2.setVisible(false);
		enemyTutorialText_3.setVisible(false);
		enemyTextCount.setVisible(false);
		
		// Attached after the foreground so the hints draw above it.
		scene.attachChild(jumpTutorialTitle);
		scene.attachChild(jumpTutorialText_1);
		scene.attachChild(jumpTutorialText_2);
		scene.attachChild(jumpTextCount);

		scene.attachChild(weaponTutorialTitle);
		scene.attachChild(weaponTutorialText_1);
		scene.attachChild(weaponTutorialText_2);
		scene.attachChild(weaponTextCount);

		scene.attachChild(scoreTutorialTitle);
		scene.attachChild(scoreTutorialText_1);
		
		scene.attachChild(pauseTutorialTitle);
		scene.attachChild(pauseTutorialText_1);
		scene.attachChild(pauseTutorialText_2);
		
		scene.attachChild(multiplierTutorialTitle);
		scene.attachChild(multiplierTutorialText_1);
		scene.attachChild(multiplierTutorialText_2);
		scene.attachChild(multiplierTutorialText_3);
		
		scene.attachChild(gemTutorialTitle);
		scene.attachChild(gemTutorialText_1);
		scene.attachChild(gemTextCount);

		scene.attachChild(enemyTutorialTitle);
		scene.attachChild(enemyTutorialText_1);
		scene.attachChild(enemyTutorialText_2);
		scene.attachChild(enemyTutorialText_3);
		scene.attachChild(enemyTextCount);

        if (isMusicEnabled)
		{
			if (mBGMSound != null)
			{
				mBGMSound.play();
			}
		}
    	}
    }
    
	@Override
	public EngineOptions onCreateEngineOptions()
    {
    	mCamera = new Camera(0, 0, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT);   	
	
        // Sound and music default to on when no preference is stored; isMusicEnabled decides
        // whether initGame starts the background music.
        SharedPreferences prefs = getSharedPreferences("AnIndieGamePrefs", Context.MODE_PRIVATE);  
        isSoundEnabled = prefs.getBoolean("enableSound", true);
        isMusicEnabled = prefs.getBoolean("enableMusic", true);
                
        mCamera = new Camera(0, 0, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT);
 
        // Full screen, landscape following the sensor, with RatioResolutionPolicy keeping the
        // camera's aspect ratio on any screen.
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT), mCamera);
       
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        
        // Multi-touch lets a jump on the left half and a weapon touch on the right half be held at
        // the same time.
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);
        if(MultiTouch.isSupported(this))
        {
        	if(MultiTouch.isSupportedDistinct(this))
            {
            }
        }

        return engineOptions;
    }

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions)
	{
		// The engine steps at a fixed 90 updates per second; game logic itself runs on the
		// 1/30-second timer registered in onPopulateScene.
		return new FixedStepEngine(pEngineOptions, 90);
	}
    
	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
				
		// Only the 1024x512 loading image is loaded here, so the loading screen can appear before
		// LoadingTutorialAsyncTask starts.
		loadingBackgroundTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		loadingBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingBackgroundTexture, this, "background/loadingbackground.png", 0, 0);
		getEngine().getTextureManager().loadTexture(this.loadingBackgroundTexture);

		pOnCreateResourcesCallback.onCreateResourcesFinished();
		
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception
	{
		
		scene = new Scene();
		
	    loadingBackgroundSprite = new Sprite(0, 0, loadingBackgroundTextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
   	 	scene.attachChild(loadingBackgroundSprite);
    	
		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
	}
	
	/**
	 * Pause overlay: one image item with id PAUSE; buildAnimations lays out the item, the disabled
	 * background leaves the game visible behind it, and a click on the item reaches
	 * onMenuItemClicked, which closes the overlay.
	 */
	protected void createMenuScene()
    {
		menuScene = new MenuScene(mCamera);

		SpriteMenuItem pauseMenuItem = new SpriteMenuItem(PAUSE, pauseBackgroundTextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
        menuScene.addMenuItem(pauseMenuItem);

        menuScene.buildAnimations();
        menuScene.setBackgroundEnabled(false);

        menuScene.setOnMenuItemClickListener(this);
    }
	
	/**
	 * Info overlay built the same way; its item also uses id PAUSE, so clicking it closes it
	 * through the same branch.
	 */
	protected void createInfoScene()
    {
		infoScene = new MenuScene(mCamera);
		
		SpriteMenuItem infoMenuItem = new SpriteMenuItem(PAUSE, infobackgroundTextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
		infoScene.addMenuItem(infoMenuItem);

		infoScene.buildAnimations();
		infoScene.setBackgroundEnabled(false);

		infoScene.setOnMenuItemClickListener(this);
    }
	
	/**
	 * Builds and shows the completion dialog itself and returns null. It cannot be cancelled, so
	 * the player must choose: the positive button closes the tutorial, the negative one starts
	 * GameLevel and then closes the tutorial.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {

	    switch(id) {
	        case DIALOG_TUTORIAL_COMPLETED:
	        {
	        	AlertDialog completedDialog = new AlertDialog.Builder(TutorialLevel.this)
	            .setCancelable(false)
	            .setIcon(R.drawable.android)
	            .setTitle("Tutorial Completed")
	            .setMessage("You've completed the tutorial. Come back and visit anytime :)")
	            .setPositiveButton("Back to Main Menu", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton)
	                {                 	
	                	finish();
	                }
	            })
	            .setNegativeButton("Play Now", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton)
	                {
	                	// Starts the main game activity before finishing this one.
	                	Intent i = new Intent(getBaseContext(), GameLevel.class);
		            	
		            	TutorialLevel.this.startActivity(i);	
	                	
 						finish();	            
	                }
	            })
	            .create();
	        	
	        	completedDialog.show();
	        }

	            break;
	    }
	    return null;
	}

	/**
	 * Splits the screen at half the camera width: left-half touches control jumping and count
	 * toward the jump stage, right-half touches use the selected weapon. Returns true when
	 * handled, false before the game starts, for presses while paused, and for other actions such
	 * as moves.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
						int frameIndex;
						// Frame delay in milliseconds: four frames at 100 ms make a 400 ms looping
						// cycle.
						long animateDelay = 100;

						if (hasGameStarted)
						{
	                        // Presses are ignored while paused, but releases are still handled so
	                        // a finger lifted during the pause clears isJumping.
	                        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !isPaused)
	                        {
	                        	if (pSceneTouchEvent.getX() < GameConstants.CAMERA_WIDTH / 2)
	                        	{
	                        		player.isJumping = true;
	                        		// Counts every left-half press whether or not the player can
	                        		// actually jump, so three taps finish the jump stage.
	                        		jumpCnt++;
	                        		return true;
	                        	}
	                        	else if (pSceneTouchEvent.getX() >= GameConstants.CAMERA_WIDTH / 2)
	                        	{
	                        		// Weapon branches are tried in the order whip, gun, bomb, each
	                        		// needing its selected flag, its can* flag and no action of
	                        		// that kind already running; ground versions loop four frames,
	                        		// air versions play two 400 ms frames once and clear
	                        		// isRunning.
	                        		if (player.isWhipping == false && player.isOnGround == true && player.canWhip == true && player.isWhipSelected)
	                                {
		                            	player.isWhipping = true;
		                            	player.usedWhip = true;

		                				// The tile shown before animate is put back straight after
		                				// it, so the visible frame stays as it was until the new
		                				// animation's next step.
		                				frameIndex = player.getCurrentTileIndex();
		                        		player.animate(new long[] {animateDelay, animateDelay, animateDelay, animateDelay }, 12, 15, true);
		                        		player.setCurrentTileIndex(frameIndex);
                                    }
                                    else if (player.isWhipping == false && player.isOnGround == false && player.canWhip == true && player.isInAir == true && player.isWhipSelected)
                                    {
                                    	player.isWhipping = true;
		                            	player.usedWhip = true;
		                            	player.isRunning = false;
		                				frameIndex = player.getCurrentTileIndex();
		                        		player.animate(new long[] {400,400 }, 16, 17, false);
		                        		player.setCurrentTileIndex(frameIndex);
                                    }
                                    else if (player.isShooting == false && player.isOnGround == true && player.canShoot == true && player.isGunSelected)
	                                {
                                    	player.isShooting = true;
                                    	player.usedGun = true;
		                				frameIndex = player.getCurrentTileIndex();
		                        		player.animate(new long[] { animateDelay, animateDelay, animateDelay, animateDelay }, 6, 9, true);
		                        		player.setCurrentTileIndex(frameIndex);
		                        		// Only gun shots count toward the weapon stage;
		                        		// UpdateTutorial selects the gun alone for it.
		                        		shootCnt++;
                                    }
                                    else if (player.isShooting == false && player.isOnGround == false && player.canShoot == true && player.isInAir == true && player.isGunSelected)
                                    {
                                    	player.isShooting = true;	                                  
                                    	player.isRunning = false;                                    
                                    	player.usedGun = true;
		                				frameIndex = player.getCurrentTileIndex();
		                				player.animate(new long[] {400,400 }, 10, 11, false);
		                        		player.setCurrentTileIndex(frameIndex);
		                        		shootCnt++;
                                    }
                                    else if (player.isThrowingBomb == false && player.isOnGround == true && player.canThrowBomb == true && player.isBombSelected)
	                                {
                                    	player.isThrowingBomb = true;
		                				frameIndex = player.getCurrentTileIndex();
		                        		player.animate(new long[] {animateDelay, animateDelay, animateDelay, animateDelay }, 12, 15, true);
		                        		player.setCurrentTileIndex(frameIndex);
                                    }
                                    else if (player.isThrowingBomb == false && player.isOnGround == false && player.canThrowBomb == true && player.isInAir == true && player.isBombSelected)
                                    {
                                    	player.isThrowingBomb = true;
		                            	player.isRunning = false;
		                				frameIndex = player.getCurrentTileIndex();
		                        		player.animate(new long[] {400,400 }, 4, 5, false);
		                        		player.setCurrentTileIndex(frameIndex);
                                    }
	                        		// A right-half press is consumed even when no weapon could be
	                        		// used.
	                        		return true;
	                        	}

	                        }
	                        else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP )
	                        {
	                        	
	                        	if (pSceneTouchEvent.getX() < GameConstants.CAMERA_WIDTH / 2)
	                        	{
	                        		player.isJumping = false;
	                        		return true;
	                        	}
	                        	else if (pSceneTouchEvent.getX() >= GameConstants.CAMERA_WIDTH / 2)
	                        	{
	                                 // On release, a ground shot or whip goes back to the looping
	                                 // run frames 0 to 3 and clears its flag; in the air only
	                                 // frames 4 and 5 are replayed and isShooting or isWhipping
	                                 // stays set. Bomb throws are not cleared here.
	                                 if (player.isShooting == true && player.isOnGround == true) 
	                                 {
	                            		player.isShooting = false;
		                				frameIndex = player.getCurrentTileIndex();
		                				player.animate(new long[] { animateDelay, animateDelay, animateDelay, animateDelay }, 0, 3, true);
		                        		player.setCurrentTileIndex(frameIndex);
	                                 }
	                                 else if (player.isShooting == true && player.isOnGround == false) 
	                                 {
	                                	 if (player.isJumping == true)
	                                	 {
			                				frameIndex = player.getCurrentTileIndex();
											player.animate(new long[] { 400,400 }, 4, 5, false);
											player.setCurrentTileIndex(frameIndex);
	                                	 }
	                                	 else
	                                	 {
	                                		 player.animate(new long[] { 400,400 }, 4, 5, false);
	                                	 }
	                                 }
	                                 else if (player.isWhipping == true && player.isOnGround == true) 
	                                 {
	                                	player.isWhipping = false;
		                				frameIndex = player.getCurrentTileIndex();
		                				player.animate(new long[] { animateDelay, animateDelay, animateDelay, animateDelay }, 0, 3, true);
		                        		player.setCurrentTileIndex(frameIndex);
	                                 }
	                                 else if (player.isWhipping == true && player.isOnGround == false) 
	                                 {
	                                	 if (player.isJumping == true)
	                                	 {
			                				frameIndex = player.getCurrentTileIndex();
											player.animate(new long[] { 400,400 }, 4, 5, false);
											player.setCurrentTileIndex(frameIndex);
	                                	 }
	                                	 else
	                                	 {
	                                		 player.animate(new long[] { 400,400 }, 4, 5, false);
	                                	 }
	                                 } 
	                                 return true;
	                        	}
	                        }
						}
						return false;
	}
	
	/**
	 * Shared random source for cloud looks, enemy pool picks and enemy group sizes.
	 */
	public Random rand;
	
    /**
     * Drives the tutorial once per tick, after the other updates: jump (3 left-half presses),
     * weapon (3 gun shots), three timed HUD hints, gems (10), enemies (3), then a final stage that
     * pushes the player right after one golden idol and shows the completion dialog past x 800. It
     * keeps being called after tutorialDone is set.
     */
    public void UpdateTutorial()
    {
    	// True only on the first call, since jumpCnt never decreases; it opens the jump stage.
    	if (!doJumpTutorial && jumpCnt < 3)
    	{
    		doJumpTutorial = true;
			jumpTutorialTitle.setVisible(true);
			jumpTutorialText_1.setVisible(true);
			jumpTutorialText_2.setVisible(true);
			jumpTextCount.setVisible(true);
    	}

    	if (doJumpTutorial)
    	{
    		if (jumpCnt >= 3)
    		{
    			doJumpTutorial = false;
    			doWeaponTutorial = true;
    			
    			// Hands out the gun with 9 shots and selects it alone, so right-half presses fire
    			// and raise shootCnt.
    			player.canShoot = true;
    			player.shotsCount = 9;
    			
    			player.isGunSelected = true;
    			player.isBombSelected = false;
    			player.isWhipSelected = false;

    			if (player.isGunSelected)
   	    	    {
        	    	// Clears each button atlas and adds the selected gun image and the unselected
        	    	// whip and bomb images at offset 0,0, changing what the existing button
        	    	// sprites show without new regions.
        	    	gunButtonTexture.clearTextureAtlasSources();
        	    	whipButtonTexture.clearTextureAtlasSources();
        	    	bombButtonTexture.clearTextureAtlasSources();
        	    	
        	    	BitmapTextureAtlasTextureRegionFactory.createFromAsset(gunButtonTexture, TutorialLevel.this, "button/gun_orb_select.png", 0, 0);
        	    	BitmapTextureAtlasTextureRegionFactory.createFromAsset(whipButtonTexture, TutorialLevel.this, "button/whip_unselect.png", 0, 0);
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(bombButtonTexture, TutorialLevel.this, "button/bomb_unselect.png", 0, 0);
   	    	    }

				// The selected weapon's count is white and the others black.
				gunAmmoText.setColor(1,1,1);
				whipAmmoText.setColor(0,0,0);
				bombAmmoText.setColor(0,0,0);


    			jumpTutorialTitle.setVisible(false);
    			jumpTutorialText_1.setVisible(false);
    			jumpTutorialText_2.setVisible(false);
    			jumpTextCount.setVisible(false);

    			weaponTutorialTitle.setVisible(true);
    			weaponTutorialText_1.setVisible(true);
    			weaponTutorialText_2.setVisible(true);
    			weaponTextCount.setVisible(true);
    			
    		}
    		else
    		{
    			// Shows progress such as "2 of 3" until the stage ends.
    			jumpTextCount.setText(jumpCnt + " of 3");
    		}
    	}
    	else if (doWeaponTutorial)
    	{
    		if (shootCnt >= 3)
    		{
    			doWeaponTutorial = false;
    			doHUDTutorial = true;
    			// Ending the weapon stage starts the timed hint chain below in this same call; no
    			// stage branch is active until the chain sets doGemTutorial.
    			showScoreText = true;
    			///Weapon
    			weaponTutorialTitle.setVisible(false);
    			weaponTutorialText_1.setVisible(false);
    			weaponTutorialText_2.setVisible(false);
    			weaponTextCount.setVisible(false);

    			//Score
    			scoreTutorialTitle.setVisible(true);
    			scoreTutorialText_1.setVisible(true);
    			
    		}
    		else
    		{
    			weaponTextCount.setText(shootCnt + " of 3");
    		}
    	}
    	else if (doGemTutorial)
    	{
    		
    		if (gemCnt >= 10)
    		{
    			doGemTutorial = false;
    			doEnemyTutorial = true;
    			// Enemies and gun orbs both start spawning for the enemy stage.
    			allowEnemySpawning = true;
    			
    			allowOrbSpawning = true;
    			
    			gemTutorialTitle.setVisible(false);
    			gemTutorialText_1.setVisible(false);
    			gemTextCount.setVisible(false);

    			
    		    enemyTutorialTitle.setVisible(true);
    		    enemyTutorialText_1.setVisible(true);
    		    enemyTutorialText_2.setVisible(true);
    		    enemyTutorialText_3.setVisible(true);
    		    enemyTextCount.setVisible(true);

    		    
    		}
    		else
    		{
    			gemTextCount.setText(gemCnt + " of 10");
    		}
    	}
    	else if (doEnemyTutorial)
    	{
    		if (enemyCnt >= 3)
    		{
    			doEnemyTutorial = false;
    			// Golden idols replace enemies and orbs; enemies already alive keep being updated
    			// by UpdateEnemies.
    			allowGoldIdolSpawning = true;
    			allowEnemySpawning = false;
    			
    			allowOrbSpawning = false;
    			
    			finishTutorial = true;
    			
    		    enemyTutorialTitle.setVisible(false);
    		    enemyTutorialText_1.setVisible(false);
    		    enemyTutorialText_2.setVisible(false);
    		    enemyTutorialText_3.setVisible(false);
    		    enemyTextCount.setVisible(false);

    		}
    		else
    		{
    			enemyTextCount.setText(enemyCnt + " of 3");
    		}
    	}
		
		// Each hint counts down its own timer and hands over to the next: score, then pause, then
		// multiplier, then the gem stage with gem spawning on. Three hints at 201 ticks each take
		// about 20 seconds.
		if (showScoreText)
		{
			showScoreTextTimer--;
			
			if (showScoreTextTimer < 0)
    		{
		    	showScoreText = false;
		    	showPauseFeatureText = true;
		    	
				scoreTutorialTitle.setVisible(false);
				scoreTutorialText_1.setVisible(false);
				
				pauseTutorialTitle.setVisible(true);
				pauseTutorialText_1.setVisible(true);
				pauseTutorialText_2.setVisible(true);
    			
    		}
		}
		else if (showPauseFeatureText)
		{
			showPauseFeatureTextTimer--;
			
			if (showPauseFeatureTextTimer < 0)
    		{
		    	showPauseFeatureText = false;
		    	showMultiplierText = true;
		    	
				pauseTutorialTitle.setVisible(false);
				pauseTutorialText_1.setVisible(false);
				pauseTutorialText_2.setVisible(false);
				
				multiplierTutorialTitle.setVisible(true);
				multiplierTutorialText_1.setVisible(true);
				multiplierTutorialText_2.setVisible(true);
				multiplierTutorialText_3.setVisible(true);
    		}
		}
		else if (showMultiplierText)
		{
			showMultiplierTextTimer--;
			
			if (showMultiplierTextTimer < 0)
    		{
		    	showMultiplierText = false;
		    	doGemTutorial = true;
		    	doHUDTutorial = false;
		    	allowGemSpawning = true;
		    	
				multiplierTutorialTitle.setVisible(false);
				multiplierTutorialText_1.setVisible(false);
				multiplierTutorialText_2.setVisible(false);
				multiplierTutorialText_3.setVisible(false);

				gemTutorialTitle.setVisible(true);
    			gemTutorialText_1.setVisible(true);
    			gemTextCount.setVisible(true);
    		}
		}
		

		if (finishTutorial)
		{

			// While exactly one golden idol has been collected, gem spawning stays off and the
			// player's horizontal velocity is set to 500 each tick.
			if (player.goldenIdolCnt == 1)
			{
				allowGemSpawning = false;
				player.setVelocityX(500);
			}
			
			// Once the player passes x 800 the dialog is requested a single time; showDialog is
			// posted to the UI thread because this runs on the engine's update thread, and
			// tutorialDone then halts most per-tick updates.
			if (player.getX() > 800 && tutorialDone == false)
			{

				tutorialDone = true;
				
				TutorialLevel.this.runOnUiThread(new Runnable() {
					public void run() {
					TutorialLevel.this.showDialog(DIALOG_TUTORIAL_COMPLETED);
				}
				});  
			}
			
		}
    }
    
    /**
     * Advances every per-tick timer once; called only while the tutorial is not done. The spawning
     * methods refill their own timers, while distanceCntTimer is refilled here.
     */
    public void UpdateGameTimers()
    {
		// Speed grows 0.08 more negative per tick: after 1000 ticks it is -430.
		platformSpeed = platformSpeed - 0.08f;

		goldenIdolSpawnTimer--;
    	enemySpawnTimer-= 3;
		gunPickupSpawnTimer--;
		whipPickupSpawnTimer--;
		bombPickupSpawnTimer--;
		lifeSpawnTimer--;
    	gemSpawnTimer-= 3;
    	// Subtracts 2 and adds the negative speed over 10000, so the timer falls faster as speed
    	// grows; at -350 that is 2.035 per tick, and from 100 it goes below zero on the 50th tick.
    	distanceCntTimer -= 2;
    	distanceCntTimer += platformSpeed / 10000;
    	elevatedPlatformTimer -= 3;
    	enemyDCoolDown--;
    	cloudTimer--;

    	// Each time the timer runs out it is refilled to 100 and both distance counters rise by
    	// one; the part below zero is dropped.
    	if (distanceCntTimer < 0)
    	{
    		distanceCntTimer = 100;
    		distanceCnt++;
    		distanceScore++;
    	}
    }
    
    /**
     * Refreshes the HUD: icon visibility is queued to the update thread with runOnUpdateThread,
     * while the score, gem and ammo texts are set right away.
     */
    public void UpdateGameStats()
    {

        getEngine().runOnUpdateThread(new Runnable() {
            @Override
            public void run() {

	    		//LIVES STATS
			    //update the life icons		    	

				int i = 0;
				// All life icons are hidden, then the first livesCnt are shown: with 3 icons and
				// livesCnt 2, icons 0 and 1 are visible. Exceptions while hiding are ignored; the
				// showing loop has no such guard.
				while (i < liveSprites.length)
				{
			    	try
			    	{
			    		liveSprites[i].setVisible(false);
			    	}
			    	catch (Exception ex){}
					i++;					
				}
				
				
				i = 0;
				while (i < player.livesCnt)
				{
					liveSprites[i].setVisible(true);
					i++;					
				}
	       	
	    		//GEM STATS
				i = 0;
				while (i < gemIconFillSprites.length)
				{
			    	
			    	try
			    	{
			    		gemIconFillSprites[i].setVisible(false);
			    	}
			    	catch (Exception ex){}
			    	
					i++;					
				}
				
				
				// Fills the first gemCollect slots; a gemCollect of 4 shows fill icons 0 to 3, the
				// four rightmost slots.
				i = 0;
				while (i < gemCollect)
				{
					gemIconFillSprites[i].setVisible(true);
					i++;					
				}

            }});	

        
    	//SCORES STATS
        
        scoreText.setText("" + distanceCnt);
        
        gemScoreText.setText("X " + player.gemCnt);
        
        //WEAPONS
        gunAmmoText.setText("  X " + player.shotsCount);
        // Ammo strings start with two spaces, as in "  X 9" when the gun holds 9 shots.
        whipAmmoText.setText("  X " + player.whipCount);
        bombAmmoText.setText("  X " + player.bombCount);

    }
    
	/**
	 * Updates every live cloud, then every 301 ticks revives the first dead cloud in list order;
	 * if all three are alive the timer is still refilled and nothing is revived.
	 */
	private void UpdateClouds()
	{
		Cloud _cloud;

		for (Iterator<Cloud> it = clouds.iterator(); it.hasNext();) {
			_cloud = it.next();

					if (_cloud.isAlive)
					{
						_cloud.Update();
					}
		}
		
		if (cloudTimer < 0)
		{
			cloudTimer = 300;
			for (Iterator<Cloud> it = clouds.iterator(); it.hasNext();) {
				_cloud = it.next();
				if (!_cloud.isAlive)
				{
					_cloud.Reset();
					break;
				}
			}
		}

	}
	
	private void UpdateSun()
	{
		sun.Update();
	}
	
	/**
	 * Chains the platform pool: each live platform is updated, and once its x crosses the spawn
	 * point for its type it revives the first dead platform, once only, guarded by spawnPlatform.
	 * A platform dies once it is more than one width past the left edge.
	 */
	public void UpdatePlatforms()
	{
		Platform _platform;

		for (Iterator<Platform> it = platforms.iterator(); it.hasNext();) {
			_platform = it.next();

					if (_platform.isAlive)
					{
						_platform.Update();
						
					    if (!_platform.reachedSpawnPoint)
					    {
					    	// Spawn points by type: Small at x 40, Medium and MediumDouble at -30,
					    	// Large and LargeDouble at 100; other types fall to default and never
					    	// set reachedSpawnPoint, so they never spawn a follower.
					    	switch (_platform.Type)
					    	{
					    	case Small:
						    	 if (_platform.getX() <= 40)
							    {
									_platform.reachedSpawnPoint = true;	
							    }
					    		break;
					    	case Medium:
					    	case MediumDouble:
						    	 if (_platform.getX() <= -30)
							    {
									_platform.reachedSpawnPoint = true;	
							    }
					    		break;
					    	case Large:
					    	case LargeDouble:
						    	 if (_platform.getX() <= 100)
							    {
									_platform.reachedSpawnPoint = true;	
							    }
					    		break;
					    	default:
						    	break;
					    	}
					    }
					    
					    if (_platform.reachedSpawnPoint && !_platform.spawnPlatform)
						    {
						    	//Spawn a new platform
						    	//reuse the first dead platform in the pool
						    	for (Iterator<Platform> it2 = platforms.iterator(); it2.hasNext();) {

						    		// If no platform is dead, nothing is revived but spawnPlatform
						    		// is still set, so this platform never tries again. For a
						    		// revived platform to chain again, its Reset must clear
						    		// reachedSpawnPoint and spawnPlatform.
						    		Platform pooledPlatform = it2.next();
						    	    	if (!pooledPlatform.isAlive)
						    	    	{	
						    	    		pooledPlatform.Reset();
						    	    		break;
						    	    	}
						    		}	
						    	    _platform.spawnPlatform = true;
						    }
					}

					// The right edge must be a full width left of zero: a 200-pixel platform dies
					// once x is below -400. The check runs on dead platforms too and just keeps
					// them dead.
					if (_platform.getX() + _platform.getWidth() < -_platform.getWidth())
					{
						_platform.isAlive = false;						
					}
		}
	}


	/**
	 * Spawns gems, gun orbs and golden idols when their timer is below zero and their gate is
	 * open, then updates every item and retires flagged ones. Items are new objects each time, not
	 * pooled.
	 */
	public void UpdatePickUpItems()
	{
		//Gems
		if (gemSpawnTimer < 0 && allowGemSpawning)
		{
			gemSpawnTimer = 45;
			
			final PickUpItem gem = new PickUpItem(this,gemTextureRegion, ItemType.Gem);
			// Attaching is queued to the update thread, but the item joins pickUpObjects at once,
			// so the loop below already updates it whether or not the attach has run.
			getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() 
				{
					scene.attachChild(gem);
				}});

			pickUpObjects.add(gem);
		}
		
		//GunOrbs
		if (gunPickupSpawnTimer < 0 && allowOrbSpawning)
		{
			gunPickupSpawnTimer = 100;
			
			final PickUpItem gOrb = new PickUpItem(this, gunOrbTextureRegion, ItemType.GunOrb);

			getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() 
				{
					scene.attachChild(gOrb);
				}});

			pickUpObjects.add(gOrb);
		}

		//Gold Idol
		if (goldenIdolSpawnTimer < 0 && allowGoldIdolSpawning)
		{
			// Golden idols refill to 500, one every 501 ticks, about 16.7 seconds; the HUD hints
			// alone take over 500 ticks, so this timer is already below zero and the first idol
			// appears on the tick after the final stage opens.
			goldenIdolSpawnTimer = 500;
			
			final PickUpItem goldenIdol = new PickUpItem(this, goldenIdolTextureRegion, ItemType.GoldenIdol);

			getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() 
				{
					scene.attachChild(goldenIdol);
				}});

			pickUpObjects.add(goldenIdol);
		}
	

		PickUpItem _obj;

		// Flagged items are gathered first and removed after the loop, since removing inside an
		// iterator loop would throw ConcurrentModificationException; a flagged item still gets one
		// more Update here.
		ArrayList<PickUpItem> removePickUpObjects = new ArrayList<PickUpItem>();
		
		for (Iterator<PickUpItem> it = pickUpObjects.iterator(); it.hasNext();) {
			_obj = it.next();

				if (_obj.flagForRemoval)
				{
					removePickUpObjects.add(_obj);
				}
				
				_obj.Update(getEngine().getSecondsElapsedTotal());
		}
        
		// Each removal leaves the list at once and detaches from the scene later, on the update
		// thread.
		for (final PickUpItem obj : removePickUpObjects)
        {
			pickUpObjects.remove(obj);
            getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() 
				{
					scene.detachChild(obj);
				}});            
        }
	}
	
	/**
	 * Same collect-then-remove pattern as pickups, for boulders whose isAlive is false. Finding a
	 * dead boulder also puts the camera back at the screen centre if it has been moved.
	 */
	public void UpdateBoulders()
	{
		Boulder _obj;

		ArrayList<Boulder> removeBoulders = new ArrayList<Boulder>();
		
		for (Iterator<Boulder> it = boulders.iterator(); it.hasNext();) {
			_obj = it.next();
		    
			if (!_obj.isAlive)
			{
				removeBoulders.add(_obj);		
				
				if (mCamera.getCenterX() != GameConstants.CAMERA_WIDTH / 2 || mCamera.getCenterY() != GameConstants.CAMERA_HEIGHT / 2)
				{
					mCamera.setCenter(GameConstants.CAMERA_WIDTH / 2, GameConstants.CAMERA_HEIGHT / 2);
				}
				
			}
		    
		    _obj.Update(getEngine().getSecondsElapsedTotal());
		}
        
		for (final Boulder b : removeBoulders)
        {
            boulders.remove(b);
            getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() 
				{
                    scene.detachChild(b);	
				}});            
        }
	}
	
	/**
	 * When enemies are allowed and the timer is below zero, sends out one to three enemies at x
	 * 800, 900 and 1000, each reusing the first suitable dead enemy in the pool; then updates
	 * every live enemy.
	 */
	public void UpdateEnemies()
	{

		
		if (enemySpawnTimer < 0 && allowEnemySpawning)
		{
			enemySpawnTimer = 300;
			
			// nextInt(3) + 1 gives a group of 1 to 3; a slot with no suitable dead enemy is
			// skipped.
			int numToSpawn = rand.nextInt(3) + 1;
			
			for (int i = 0; i < numToSpawn; i++)
			{
				 int spawnX = i * 100 + 800;

				 for (Iterator<Enemy> it = enemies.iterator(); it.hasNext();) {
	
				 Enemy enemy = it.next();

					 // The EnemyD is revived only when the player has at least 100 gems, distance
					 // is over 100 and its cooldown is below zero, which then restarts at 2000
					 // ticks; an ineligible EnemyD is passed over and the search goes on to other
					 // types.
					 if (!enemy.isAlive && player.gemCnt >= 100 && distanceCnt > 100 && enemyDCoolDown < 0 && enemy.Type == EnemyType.EnemyD)
				     {
						 enemyDCoolDown = 2000;

						 enemy.Reset(spawnX);
						 
						 break;
					 }
					 else if (!enemy.isAlive && enemy.Type != EnemyType.EnemyD)
				     {
						 
						 enemy.Reset(spawnX);
						 break;
					 }
				 } 
			}
			
		}

		for (Iterator<Enemy> it = enemies.iterator(); it.hasNext();) {
			Enemy enemy = it.next();

					if (enemy.isAlive)
					{
						enemy.Update(getEngine().getSecondsElapsedTotal());
					}
		}

	}
	
	/**
	 * Updates every score ticker and removes flagged ones with the same collect-then-remove
	 * pattern as pickups.
	 */
	public void UpdateScoreTexts()
	{
		ScoreTickerText stt;

		ArrayList<ScoreTickerText> removeScoreTTs = new ArrayList<ScoreTickerText>();
		
		for (Iterator<ScoreTickerText> it = scoreTTs.iterator(); it.hasNext();) {
			stt = it.next();
			
			if (stt.flagForRemoval)
			{
				removeScoreTTs.add(stt);
			}
			
		    stt.Update();
		}
        
		for (final ScoreTickerText s : removeScoreTTs)
        {
        	scoreTTs.remove(s);
            getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() 
				{
                    scene.detachChild(s);
				}});            
        }
	}
	
	/**
	 * Steps the multiplier when all ten gem slots fill and rebuilds its HUD image after any
	 * change.
	 */
	public void UpdateMultiplier()
	{
		// Ten filled slots empty the gem row and raise the multiplier. At 5 it is held at 5 and
		// multiplierChanged is cleared, so the image is not rebuilt, though the slots still empty.
		if (gemCollect == 10 && !multiplierChanged)
		{
			gemCollect = 0;
			multiplier++;
			multiplierChanged = true;
			
			if (multiplier > 5)
			{
				multiplier = 5;
				multiplierChanged = false;
			}
		}
		
		// multiplierChanged, set above or by Player after a hit, is cleared once the sprite has
		// been rebuilt, so it is rebuilt once per change.
		if (multiplierChanged)
		{
			try
			{
				gameHUD.detachChild(multiplierSprite);
			}
			catch(Exception ex){}
			
			// Each value 1 to 5 builds a new sprite with its own image and the same pop animation;
			// all take x from the multiplier 1 image width, so they share one position. A value
			// outside 1 to 5 leaves no multiplier sprite on the HUD after the detach.
			if (multiplier == 1)
			{
	            multiplierSprite = new Sprite(GameConstants.CAMERA_WIDTH-multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier1TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());
	            

				// Runs once (loop count 1): quarter turn, fade out and back in, shrink to half,
				// pause, grow to 5x while turning another 90 degrees, then shrink back to 1x while
				// rotating from 180 to 0, 0.69 seconds in all.
				LoopEntityModifier entityModifier = new LoopEntityModifier(new IEntityModifier.IEntityModifierListener()
	            {
	                @Override
	                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                }

	                @Override
	                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                }
	            }, 1,
	            new LoopEntityModifier.ILoopEntityModifierListener()
	            {
	                @Override
	                public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {

	                }

	                @Override
	                public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {

	                }
	            },
	            new SequenceEntityModifier(
	                new RotationModifier(0.06f, 0.0f, 90f),
	                new AlphaModifier(0.12f, 1f, 0f),
	                new AlphaModifier(0.06f, 0f, 1f),
	                new ScaleModifier(0.12f, 1f, 0.5f),
	                new DelayModifier(0.03f),
	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 0.5f, 5.0f),
	                    new RotationByModifier(0.15f, 90.0f)
	                ),

	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 5.0f, 1.0f),
	                    new RotationModifier(0.15f, 180f, 0.0f)    
	                )
	            )
	            );
	            
	            multiplierSprite.registerEntityModifier(entityModifier);

	            gameHUD.attachChild(multiplierSprite);

			}
			else if (multiplier == 2)
			{
	            multiplierSprite = new Sprite(GameConstants.CAMERA_WIDTH-multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier2TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());

				LoopEntityModifier entityModifier = new LoopEntityModifier(new IEntityModifier.IEntityModifierListener()
	            {
	                @Override
	                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                }

	                @Override
	                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                }
	            }, 1,
	            new LoopEntityModifier.ILoopEntityModifierListener()
	            {
	                @Override
	                public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {
	            
	                }

	                @Override
	                public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {
	                }
	            },
	            new SequenceEntityModifier(
	                new RotationModifier(0.06f, 0.0f, 90f),
	                new AlphaModifier(0.12f, 1f, 0f),
	                new AlphaModifier(0.06f, 0f, 1f),
	                new ScaleModifier(0.12f, 1f, 0.5f),
	                new DelayModifier(0.03f),
	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 0.5f, 5.0f),
	                    new RotationByModifier(0.15f, 90.0f)
	                ),

	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 5.0f, 1.0f),
	                    new RotationModifier(0.15f, 180f, 0.0f)    
	                )
	            )
	            );
	        
	            
	            multiplierSprite.registerEntityModifier(entityModifier);

	            gameHUD.attachChild(multiplierSprite);

			}
			else if (multiplier == 3)
			{
	            multiplierSprite = new Sprite(GameConstants.CAMERA_WIDTH-multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier3TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());

				LoopEntityModifier entityModifier = new LoopEntityModifier(new IEntityModifier.IEntityModifierListener()
	            {
	                @Override
	                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {
	                	
	                }

	                @Override
	                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                }
	            }, 1,
	            new LoopEntityModifier.ILoopEntityModifierListener()
	            {
	                @Override
	                public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {

	                }
	            
	                @Override
	                public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {

	                }
	            },
	            new SequenceEntityModifier(
	                new RotationModifier(0.06f, 0.0f, 90f),
	                new AlphaModifier(0.12f, 1f, 0f),
	                new AlphaModifier(0.06f, 0f, 1f),
	                new ScaleModifier(0.12f, 1f, 0.5f),
	                new DelayModifier(0.03f),
	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 0.5f, 5.0f),
	                    new RotationByModifier(0.15f, 90.0f)
	                ),

	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 5.0f, 1.0f),
	                    new RotationModifier(0.15f, 180f, 0.0f)    
	                )
	            )
	            );
	        
	            
	            multiplierSprite.registerEntityModifier(entityModifier);

	            gameHUD.attachChild(multiplierSprite);

			}
			else if (multiplier == 4)
			{
	            multiplierSprite = new Sprite(GameConstants.CAMERA_WIDTH-multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier4TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());

				LoopEntityModifier entityModifier = new LoopEntityModifier(new IEntityModifier.IEntityModifierListener()
	            {
	                @Override
	                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                
	                }

	                @Override
	                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                }
	            }, 1,
	            new LoopEntityModifier.ILoopEntityModifierListener()
	            {
	                @Override
	                public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {
	                
	                }

	                @Override
	                public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {
	                	
	                }
	            },
	            new SequenceEntityModifier(
	                new RotationModifier(0.06f, 0.0f, 90f),
	                new AlphaModifier(0.12f, 1f, 0f),
	                new AlphaModifier(0.06f, 0f, 1f),
	                new ScaleModifier(0.12f, 1f, 0.5f),
	                new DelayModifier(0.03f),
	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 0.5f, 5.0f),
	                    new RotationByModifier(0.15f, 90.0f)
	                ),

	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 5.0f, 1.0f),
	                    new RotationModifier(0.15f, 180f, 0.0f)    
	                )
	            )
	            );
	        
	            
	            multiplierSprite.registerEntityModifier(entityModifier);

	            gameHUD.attachChild(multiplierSprite);

			}
			else if (multiplier == 5)
			{
	            multiplierSprite = new Sprite(GameConstants.CAMERA_WIDTH-multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier5TextureRegion, TutorialLevel.this.getVertexBufferObjectManager());

				LoopEntityModifier entityModifier = new LoopEntityModifier(new IEntityModifier.IEntityModifierListener()
	            {
	                @Override
	                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                
	                }

	                @Override
	                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem)
	                {

	                }
	            }, 1,
	            new LoopEntityModifier.ILoopEntityModifierListener()
	            {
	                @Override
	                public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {
	                
	                }

	                @Override
	                public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount)
	                {
	                	
	                }
	            },
	            new SequenceEntityModifier(
	                new RotationModifier(0.06f, 0.0f, 90f),
	                new AlphaModifier(0.12f, 1f, 0f),
	                new AlphaModifier(0.06f, 0f, 1f),
	                new ScaleModifier(0.12f, 1f, 0.5f),
	                new DelayModifier(0.03f),
	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 0.5f, 5.0f),
	                    new RotationByModifier(0.15f, 90.0f)
	                ),

	                new ParallelEntityModifier(
	                    new ScaleModifier(0.15f, 5.0f, 1.0f),
	                    new RotationModifier(0.15f, 180f, 0.0f)    
	                )
	            )
	            );
	        
	            
	            multiplierSprite.registerEntityModifier(entityModifier);

	            gameHUD.attachChild(multiplierSprite);

			}
			multiplierChanged = false;
		}
	}
		
	/**
	 * Sets up the game-over screen once, when the timer sees isGameOver: builds summary texts on
	 * first use, slides the banner in from above and the link sprites in from x 860 over 3
	 * seconds, attaches them and removes the HUD from the camera.
	 */
	public void initGameOver()
    {
        endPlatformSprite = new Platform(ground5TextureRegion, TutorialLevel.this, PlatformType.End);
        			
		// Each summary Text is sized to its first string, so its value is fixed at the moment it
		// is first built.
		if (enemySummaryText == null)
    	{ 
			enemySummaryText = new Text(15, 10, mFont, "Enemy Kills: " + player.enemyCnt, TutorialLevel.this.getVertexBufferObjectManager());
			enemySummaryText.setColor(0, 0, 0);
    	} 
		
		if (gemSummaryText == null)
    	{ 
			gemSummaryText = new Text(15, 10, mFont, "Gems: " + player.gemCnt, TutorialLevel.this.getVertexBufferObjectManager());
			gemSummaryText.setColor(0, 0, 0);
    	} 
		
		if (distanceSummaryText == null)
    	{ 
			distanceSummaryText = new Text(15, 10, mFont, "Distance: " + distanceScore, TutorialLevel.this.getVertexBufferObjectManager());
			distanceSummaryText.setColor(0, 0, 0);
    	} 
		
		if (goldenIdolSummaryText == null)
    	{ 
			goldenIdolSummaryText = new Text(15, 10, mFont, "Gold Idols: " + player.goldenIdolCnt, TutorialLevel.this.getVertexBufferObjectManager());
			goldenIdolSummaryText.setColor(0, 0, 0);
    	} 
		
		if (scoreSummaryText == null)
    	{ 
			scoreSummaryText = new Text(15, 10, mBadFont, "" + distanceCnt, TutorialLevel.this.getVertexBufferObjectManager());
			scoreSummaryText.setColor(0, 0, 0);
			scoreSummaryText.setScale(2);
    	} 
		
		// The banner keeps its x and moves linearly over 3 seconds from one banner height above
		// the top to 20 pixels below its vertically centred position.
		gameOverSprite.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX(), gameOverSprite.getX(), -gameOverSprite.getHeight(), GameConstants.CAMERA_HEIGHT / 2 - gameOverTextureRegion.getHeight() / 2 + 20, EaseLinear.getInstance()));	
		// Link sprites start at x 860 and slide left to x 20, 150, 610 and 730 on their current
		// rows, along with the end platform to x -5.
		webSprite.registerEntityModifier(new MoveModifier(3, 860, 20, webSprite.getY(), webSprite.getY(), EaseLinear.getInstance()));		
		androidSprite.registerEntityModifier(new MoveModifier(3, 860, 150, androidSprite.getY(), androidSprite.getY(), EaseLinear.getInstance()));		
		facebookSprite.registerEntityModifier(new MoveModifier(3, 860, 610, facebookSprite.getY(), facebookSprite.getY(), EaseLinear.getInstance()));		
		twitterSprite.registerEntityModifier(new MoveModifier(3, 860, 730, twitterSprite.getY(), twitterSprite.getY(), EaseLinear.getInstance()));		
		endPlatformSprite.registerEntityModifier(new MoveModifier(3, 860, -5, endPlatformSprite.getY(), endPlatformSprite.getY(), EaseLinear.getInstance()));	

		// Summary rows start above the screen and settle 100, 140, 160, 180 and 200 pixels below
		// the banner's centred top; the score is centred horizontally and drawn at double scale.
		scoreSummaryText.registerEntityModifier(new MoveModifier(3, GameConstants.CAMERA_WIDTH / 2 - scoreSummaryText.getWidth() / 2, GameConstants.CAMERA_WIDTH / 2 - scoreSummaryText.getWidth() / 2, -gameOverSprite.getHeight(), 100 + GameConstants.CAMERA_HEIGHT / 2 - gameOverTextureRegion.getHeight() / 2, EaseLinear.getInstance()));
		distanceSummaryText.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX() + 20, gameOverSprite.getX() + 20, -gameOverSprite.getHeight(), 140 + GameConstants.CAMERA_HEIGHT / 2 - gameOverTextureRegion.getHeight() / 2, EaseLinear.getInstance()));
		gemSummaryText.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX() + 20, gameOverSprite.getX() + 20, -gameOverSprite.getHeight(), 160 + GameConstants.CAMERA_HEIGHT / 2 - gameOverTextureRegion.getHeight() / 2, EaseLinear.getInstance()));
		goldenIdolSummaryText.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX() + 20, gameOverSprite.getX() + 20, -gameOverSprite.getHeight(), 180 + GameConstants.CAMERA_HEIGHT / 2 - gameOverTextureRegion.getHeight() / 2, EaseLinear.getInstance()));
		enemySummaryText.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX() + 20, gameOverSprite.getX() + 20, -gameOverSprite.getHeight(), 200 + GameConstants.CAMERA_HEIGHT / 2 - gameOverTextureRegion.getHeight() / 2, EaseLinear.getInstance()));

		
          // Link sprites and the banner are registered as scene touch areas so they can receive
          // touches; the summary texts are not.
          scene.registerTouchArea(webSprite);
          scene.attachChild(webSprite);
          
          scene.registerTouchArea(androidSprite);   
          scene.attachChild(androidSprite);
          
          scene.registerTouchArea(facebookSprite);     
          scene.attachChild(facebookSprite);
          
          scene.registerTouchArea(twitterSprite);       
          scene.attachChild(twitterSprite);
          
          scene.attachChild(endPlatformSprite);       

          scene.registerTouchArea(gameOverSprite);    
          scene.attachChild(gameOverSprite);

          scene.attachChild(distanceSummaryText);  
          scene.attachChild(gemSummaryText);
          scene.attachChild(scoreSummaryText);
          scene.attachChild(enemySummaryText);
          scene.attachChild(goldenIdolSummaryText);

          // Removing the HUD hides the score, buttons and gem row for the game-over screen.
          mCamera.setHUD(null);

    }

    /**
     * Starts the loader task and registers the game loop timer, then reports the scene populated.
     */
    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception 
	{
		
   	 	//Loading			   	 						

	    TutorialLevel.this.runOnUiThread(new Runnable() {
            public void run()
            {

            	// An AsyncTask has to be created and executed on the UI thread, hence
            	// runOnUiThread.
            	LoadingTutorialAsyncTask gameLoader = new LoadingTutorialAsyncTask(TutorialLevel.this);
        	    gameLoader.execute();
            }
	    });
	    
	    // Repeats every 0.0333333 seconds, about 30 ticks per second; all tick counts in this
	    // class are counts of these calls.
	    scene.registerUpdateHandler(new TimerHandler(0.0333333f, true, new ITimerCallback() 
	    {
	    	public void onTimePassed(final TimerHandler pTimerHandler) 
	      {
	    		// Any exception in a tick is printed and swallowed, so the timer keeps firing on
	    		// later ticks.
	    		try{

                // Nothing updates until initGame sets hasGameStarted, nor while paused or over.
                // Platforms and boulders keep updating after tutorialDone; UpdateTutorial runs
                // last, after this tick's player and spawn updates.
                if (!isPaused && !isGameOver && hasGameStarted )
                {
                		UpdatePlatforms();
                        UpdateBoulders();
                      
                        if (tutorialDone == false)
                        {
                		UpdateGameTimers();
                        UpdateGameStats();
                		UpdateMultiplier();

                		UpdatePickUpItems();

                		UpdateEnemies();
                		UpdateScoreTexts();
                		
                		UpdateClouds();
                		UpdateSun();
                		
                		player.Update();
                		
                		// Foreground tiles move 1 pixel per tick, 30 pixels per second.
                		foreground_A.setPosition(foreground_A.getX() - 1, foreground_A.getY());
                		foreground_B.setPosition(foreground_B.getX() - 1, foreground_B.getY());
                		foreground_C.setPosition(foreground_C.getX() - 1, foreground_C.getY());
                		
                		// A tile fully off the left edge moves to the right edge of the tile ahead
                		// of it in the cycle A, B, C; an 800-pixel A reaching x -801 goes to C's x
                		// plus C's width.
                		if (foreground_A.getX() < -foreground_A.getWidth())
                		{
                			foreground_A.setPosition(foreground_C.getX() + foreground_C.getWidth(), foreground_C.getY());
                		}
                		
                		if (foreground_B.getX() < -foreground_B.getWidth())
                		{
                			foreground_B.setPosition(foreground_A.getX() + foreground_A.getWidth(), foreground_A.getY());
                		}
                		
                		if (foreground_C.getX() < -foreground_C.getWidth())
                		{
                			foreground_C.setPosition(foreground_B.getX() + foreground_B.getWidth(), foreground_B.getY());
                		}
                        }
                        
                        UpdateTutorial();
                }

	              // Runs initGameOver once; showGameOver stops it repeating on later ticks.
	              if (isGameOver && !showGameOver)
	              {	            	
	            	  showGameOver = true;
	                  initGameOver();
	              }

	    		}
	    		catch (Exception ex)
	    		{
	    			ex.printStackTrace();
	    		}
	      }
	    }));
	    
        pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * For id PAUSE, scene.back() closes the overlay child scene and reports the click handled;
	 * isPaused is not changed here. Other ids return false.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {

		switch(pMenuItem.getID())
		{
		case PAUSE:
			scene.back();
	        return true;
		default:
			return false;
		}
	}

}
