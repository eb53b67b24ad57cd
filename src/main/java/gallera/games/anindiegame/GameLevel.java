/*
 * Runs one round of an endless side-scrolling runner as an AndEngine game activity, from the
 * loading screen to the end-of-round summary and score saving. The engine calls
 * onCreateEngineOptions, onCreateResources, onCreateScene and onPopulateScene in turn; the last
 * one starts LoadingGameAsyncTask on the UI thread and registers a timer that, about 30 times a
 * second, runs every Update method while hasGameStarted is set and isPaused is clear, then calls
 * initGameOver once after isGameOver is set. initGame builds the player, the HUD and fixed pools
 * of platforms, raised platforms, clouds and enemies; pool entries start with isAlive false, and
 * dead entries are later passed to Reset. Pick-ups, boulders and score texts live in lists that
 * grow and shrink instead. Countdown fields lowered each tick decide when things spawn, touches on
 * the two halves of the screen drive jumping and weapons, and scores go through
 * AnIndieGameDbAdapter and the name-entry, retry and rating dialogs.
 */
package gallera.games.anindiegame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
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
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.LoopModifier;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Receives scene touches through onSceneTouchEvent and menu clicks through onMenuItemClicked;
 * createMenuScene and createInfoScene register this activity as the click listener of their menus.
 * Nearly all state sits in public fields that the game-loop timer and the Update methods read and
 * change on the engine's update thread.
 */
public class GameLevel extends BaseGameActivity implements IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {

	// ===========================================================
	// Constants
	// ===========================================================

	public final int DIALOG_ENTER_NAME = 0;
	/**
	 * Dialog ids for showDialog, and the labels in onCreateDialog.
	 */
	public final int DIALOG_RETRY = 1;
	/**
	 * Dialog id that onCreateDialog maps to the rating prompt; initGameOver asks for it when
	 * roundsPlayed reaches 5. It shares the value 3 with TUTORIAL, but they live in different
	 * switches: dialog ids go to showDialog and onCreateDialog, menu ids to SpriteMenuItem and
	 * onMenuItemClicked.
	 */
	public final int DIALOG_RATE = 3;
	/**
	 * Menu item ids read back through getID in onMenuItemClicked. PAUSE tags the only item of the
	 * pause menu and the first item of the info menu, and clicking either one calls scene.back().
	 */
	public final int PAUSE = 2;
	public final int TUTORIAL = 3;

	/**
	 * Camera size in scene units, also passed to RatioResolutionPolicy so the screen keeps the
	 * 854:480 ratio. Layout maths in this class comes from these, such as the touch split at
	 * CAMERA_WIDTH / 2 = 427 and the camera centre 427, 240 restored in UpdateBoulders.
	 */
	public int CAMERA_WIDTH = 854;
	public int CAMERA_HEIGHT = 480;

	// ===========================================================
	// Fields
	// ===========================================================

	/**
	 * Sprite Management 
	 */
	public Player player;
	public Sun sun;

	/**
	 * Ground platform pool of exactly totalPlatformCount entries: initGame adds the starting
	 * platform at x 300 plus totalPlatformCount - 1 entries marked dead. UpdatePlatforms never
	 * adds or removes entries; it only clears isAlive and passes a dead entry to Reset.
	 */
	public ArrayList<Platform> platforms = new ArrayList<Platform>();
	/**
	 * Pick-ups are not pooled: UpdatePickUpItems creates a new item each time a spawn countdown
	 * runs out, and drops it from this list and detaches it from the scene once its flagForRemoval
	 * is set.
	 */
	public ArrayList<PickUpItem> pickUpObjects = new ArrayList<PickUpItem>();
	/**
	 * Enemy pool of totalEnemyCount entries built by initGame, with an EnemyD always at index 0.
	 * UpdateEnemies scans it in list order, so that EnemyD is the first candidate whenever the
	 * EnemyD spawn conditions hold.
	 */
	public ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	/**
	 * Floating score texts. Nothing in this class adds to the list; UpdateScoreTexts updates each
	 * entry and removes the ones whose flagForRemoval is set.
	 */
	public ArrayList<ScoreTickerText> scoreTTs = new ArrayList<ScoreTickerText>();
	/**
	 * Boulders are only updated and pruned here: UpdateBoulders removes each one whose isAlive is
	 * false and recentres the camera when it does.
	 */
	public ArrayList<Boulder> boulders = new ArrayList<Boulder>();
	/**
	 * Pool of totalElevatedPlatformCount raised platforms, all created dead at one of two heights;
	 * UpdateElevatedPlatforms passes at most one dead entry to Reset per countdown period.
	 */
	public ArrayList<ElevatedPlatform> elevatedPlatforms= new ArrayList<ElevatedPlatform>();
	/**
	 * Cloud pool of totalCloudCount entries, each created dead with a random texture and height
	 * band; UpdateClouds passes one dead cloud to Reset each time cloudTimer runs out.
	 */
	public ArrayList<Cloud> clouds = new ArrayList<Cloud>();


	public Sprite multiplierSprite;

	/**
	 * Sized once in initGame from player.livesCnt at that moment. UpdateGameStats shows the first
	 * livesCnt icons, so livesCnt has to stay between 0 and this length; a larger count would
	 * index past the end of the array.
	 */
	public Sprite[] liveSprites;
	/**
	 * Ten empty gem slots with ten fill sprites laid over them. UpdateGameStats shows the first
	 * gemCollect fills and UpdateMultiplier empties the count at 10, so the bar shows progress
	 * toward the next multiplier step.
	 */
	public Sprite[] gemIconSprites = new Sprite[10];
	public Sprite[] gemIconFillSprites = new Sprite[10];
	public Sprite gemCntIconSprite;

	public Sprite pauseButtonSprite;
	public Sprite gunButtonSprite;
	public Sprite whipButtonSprite;
	public Sprite bombButtonSprite;

	public Camera mCamera;	
	public Scene scene;
	public HUD gameHUD;

	public Sprite foreground_A;
	public Sprite foreground_B;
	public Sprite foreground_C;
	public Sprite gameOverSprite;
	public Sprite shieldSprite;
	public Sprite androidSprite;
	public Sprite facebookSprite;
	public Sprite twitterSprite;
	public Sprite webSprite;
	public Sprite keyboardSprite;
	public Sprite introbackgroundSprite;
	public Sprite helpSprite;
	public Sprite loadingBackgroundSprite;
	public Platform endPlatformSprite;
	public Sprite startGameSprite;

	// TEXT 
	public Text scoreText;
	public Text currentHighScoreText;
	public Text gemScoreText;
	public Text quoteText;
	public Text enemyTimerText;
	public Text gunAmmoText;
	public Text whipAmmoText;
	public Text bombAmmoText;

	public Text enemySummaryText;
	public Text gemSummaryText;
	public Text distanceSummaryText;	
	public Text scoreSummaryText;
	public Text goldenIdolSummaryText;

	/**
	 * Sprite Texture Management
	 */
	public BitmapTextureAtlas shieldTexture;
	public BitmapTextureAtlas lifeIconTexture;
	public BitmapTextureAtlas gemIconTexture;
	public BitmapTextureAtlas gemFillIconTexture;
	public BitmapTextureAtlas gemCntIconTexture;
	public BitmapTextureAtlas gemTexture;

	public BitmapTextureAtlas playerTexture;

	public BitmapTextureAtlas bulletTexture;
	public BitmapTextureAtlas bombTexture;
	public BitmapTextureAtlas whipTexture;
	public BitmapTextureAtlas gameOverTexture;
	public BitmapTextureAtlas keyboardTexture;
	public BitmapTextureAtlas helpTexture;

	public BitmapTextureAtlas whipButtonTexture;
	public BitmapTextureAtlas bombButtonTexture;
	public BitmapTextureAtlas gunButtonTexture;
	public BitmapTextureAtlas gunOrbTexture;
	public BitmapTextureAtlas whipOrbTexture;
	public BitmapTextureAtlas webTexture;
	public BitmapTextureAtlas facebookTexture;
	public BitmapTextureAtlas twitterTexture;
	public BitmapTextureAtlas androidTexture;
	public BitmapTextureAtlas loadingBackgroundTexture;
	public ITextureRegion loadingBackgroundTextureRegion;

	public BitmapTextureAtlas introbackgroundTexture;

	public BitmapTextureAtlas platformTexture;
	public ITextureRegion platformTextureRegion;
	public ITextureRegion pauseButtonTextureRegion;
	public ITextureRegion whipButtonTextureRegion;
	public ITextureRegion gunButtonTextureRegion;
	public ITextureRegion bombButtonTextureRegion;
	public BitmapTextureAtlas startGameTexture;
	public ITextureRegion startGameTextureRegion;
	public ITiledTextureRegion playerTextureRegion;

	public ITextureRegion gameOverTextureRegion;
	public ITextureRegion keyboardTextureRegion;
	public ITextureRegion helpTextureRegion;

	public ITextureRegion ground4TextureRegion;
	public ITextureRegion ground5TextureRegion;
	public ITextureRegion ground2TextureRegion;
	public ITextureRegion ground3TextureRegion;
	public ITextureRegion ground1TextureRegion;
	public ITextureRegion foreground3TextureRegion;
	public ITextureRegion foreground2TextureRegion;
	public ITextureRegion foreground1TextureRegion;

	public BitmapTextureAtlas ground1Texture;
	public BitmapTextureAtlas ground2Texture;
	public BitmapTextureAtlas ground3Texture;
	public BitmapTextureAtlas ground4Texture;
	public BitmapTextureAtlas ground5Texture;

	public BitmapTextureAtlas foreground1Texture;
	public BitmapTextureAtlas foreground2Texture;
	public BitmapTextureAtlas foreground3Texture;

	public ITextureRegion gemTextureRegion;
	public ITextureRegion gemIconTextureRegion;
	public ITextureRegion gemFillIconTextureRegion;
	public ITextureRegion gemCntIconTextureRegion;

	public ITextureRegion multiplier1TextureRegion;
	public ITextureRegion multiplier2TextureRegion;
	public ITextureRegion multiplier3TextureRegion;
	public ITextureRegion multiplier4TextureRegion;
	public ITextureRegion multiplier5TextureRegion;

	public BitmapTextureAtlas multiplier1Texture;
	public BitmapTextureAtlas multiplier2Texture;
	public BitmapTextureAtlas multiplier3Texture;
	public BitmapTextureAtlas multiplier4Texture;
	public BitmapTextureAtlas multiplier5Texture;

	public ITextureRegion lifeIconTextureRegion;
	public ITextureRegion bulletTextureRegion;
	public ITextureRegion bombTextureRegion;
	public ITextureRegion whipTextureRegion;
	public ITextureRegion gunOrbTextureRegion;
	public ITextureRegion whipOrbTextureRegion;
	public ITextureRegion shieldTextureRegion;


	public ITextureRegion webTextureRegion;
	public ITextureRegion facebookTextureRegion;
	public ITextureRegion twitterTextureRegion;
	public ITextureRegion androidTextureRegion;
	public ITextureRegion introbackgroundTextureRegion;
	public ITextureRegion introbackgroundKeyboardTextureRegion;

	public BitmapTextureAtlas particleTexture;
	public ITextureRegion particleTextureRegion;

	public BitmapTextureAtlas boulderTexture;
	public ITiledTextureRegion boulderTextureRegion;
	public BitmapTextureAtlas pauseButtonTexture;

	public BitmapTextureAtlas bombOrbTexture;
	public ITextureRegion bombOrbTextureRegion;
	public BitmapTextureAtlas goldenIdolTexture;
	public ITextureRegion goldenIdolTextureRegion;	

	public ITextureRegion infobackgroundTextureRegion;
	public BitmapTextureAtlas infobackgroundTexture;
	public ITextureRegion pauseBackgroundTextureRegion;
	public BitmapTextureAtlas pauseBackgroundTexture;
	public ITextureRegion tutorialTextureRegion;
	public BitmapTextureAtlas tutorialTexture;

	public BitmapTextureAtlas enemy1Texture;
	public BitmapTextureAtlas enemy2Texture;
	public BitmapTextureAtlas enemy3Texture;
	public BitmapTextureAtlas enemy4Texture;

	public ITiledTextureRegion enemy1TextureRegion;
	public ITiledTextureRegion enemy2TextureRegion;
	public ITiledTextureRegion enemy3TextureRegion;
	public ITiledTextureRegion enemy4TextureRegion;

	public BitmapTextureAtlas backgroundFrontTexture;
	public ITextureRegion backgroundFrontTextureRegion;
	public BitmapTextureAtlas backgroundMidTexture;
	public ITextureRegion backgroundMidTextureRegion;
	public BitmapTextureAtlas backgroundBackTexture;
	public ITextureRegion backgroundBackTextureRegion;

	public BitmapTextureAtlas sunTexture;
	public ITextureRegion sunTextureRegion;

	public BitmapTextureAtlas cloud1Texture;
	public BitmapTextureAtlas cloud2Texture;
	public BitmapTextureAtlas cloud3Texture;
	public ITextureRegion cloud1TextureRegion;
	public ITextureRegion cloud2TextureRegion;
	public ITextureRegion cloud3TextureRegion;

	public BitmapTextureAtlas mScoreFontTexture;
	public Font mScoreFont;
	public BitmapTextureAtlas mHighScoreFontTexture;
	public Font mHighScoreFont;
	public BitmapTextureAtlas mFontTexture;
	public Font mFont;
	public IFont mBadFont;
	public BitmapTextureAtlas mBadFontTexture;


	// Bg Music and FX Objects
	public Music mBGMSound;
	public Sound mGunShotSound;
	public Sound mStepSound;
	public Sound mDieSound;
	public Sound mAchievementSound;
	public Sound mItemPickupSound;
	public Sound mJumpSound;
	public Sound mMonsterKilledSound;
	public Sound mHitSound;
	public Sound mWhipSound;
	public Sound mBoulderSound;
	public Sound mBombSound;

	// ParallaxBackground
	public AutoParallaxBackground autoParallaxBackground;

	// Timers Mod 
	public int totalPlatformCount = 4;
	/**
	 * Pool sizes read once by initGame: 4 ground platforms, 7 enemies, 3 raised platforms and 3
	 * clouds.
	 */
	public int totalEnemyCount = 7;
	public int totalScoreTickerTextCount = 10;
	public int totalBoulderCount = 3;
	public int totalElevatedPlatformCount = 3;
	public int totalCloudCount = 3; 
	/**
	 * Spawn countdowns. UpdateGameTimers lowers each one by 1 or 3 every tick, and the matching
	 * Update method spawns when the value drops below zero and then resets it. Example:
	 * gemSpawnTimer starts at 45 and falls by 3, so it first goes negative on tick 16 (45 - 48 =
	 * -3), about 0.53 s at 30 ticks a second.
	 */
	public float goldenIdolSpawnTimer = 500;
	public float lifeSpawnTimer = 1000;
	public float gemSpawnTimer = 45;
	public float enemySpawnTimer = 150;
	public float gunPickupSpawnTimer = 100;
	public float whipPickupSpawnTimer = 1200;
	public float bombPickupSpawnTimer = 400;
	public float elevatedPlatformTimer = 300;
	public float introTimer = 80;
	/**
	 * Gems counted toward the next multiplier step, from 0 to 10. It is read here to light the gem
	 * bar and set back to 0 when UpdateMultiplier steps up.
	 */
	public int gemCollect;
	public float maxHeight;

	/**
	 * Score multiplier shown by multiplierSprite, kept within 1 to 5 by UpdateMultiplier; a step
	 * past 5 is clamped back.
	 */
	public int multiplier = 1;
	/**
	 * Ticks until an EnemyD may spawn: the first one needs 1001 ticks, about 33 s, and each EnemyD
	 * spawn resets this to 2000, about 67 s.
	 */
	public int enemyDCoolDown = 1000;

	// Shared Preferences 
	public boolean isSoundEnabled;
	/**
	 * Flags read from SharedPreferences in onCreateEngineOptions. The shield and the
	 * thousand-point bonus are one-shot: the stored values are cleared right after reading, so
	 * only this run gets them.
	 */
	public boolean isMusicEnabled;
	/**
	 * Row ids of every score row, in the order fetchAllScores returns them, filled by
	 * getHighestScore. ReplaceScore overwrites the last entry, so it needs getHighestScore to have
	 * found at least one row; with no rows this stays null.
	 */
	public Long[] HIGHSCORE_ROWID;

	public boolean isTrack2Unlocked; 
	public boolean isShieldEnabled;
	public boolean isBonusEnabled;
	public boolean isDoubleJumpUnlocked;

	// other boolean member variables	
	public boolean isGameOver;
	public boolean removeShield;
	public boolean hasGameStarted;
	/**
	 * Latches once the run passes CURRENT_SCORE, so the New High Score banner appears at most once
	 * per run.
	 */
	public boolean hasPassedHighScore;
	public boolean multiplierChanged;

	/**
	 * Score loaded by getHighestScore in initGame: the score of the last row from fetchAllScores,
	 * or 0 when there are no rows. When it is 0 no high-score banner is shown during the run.
	 */
	public int CURRENT_SCORE = 0;
	/**
	 * Displayed and saved score. It starts at 1000 when the bonus flag was set and rises by one
	 * each time distanceCntTimer drops below zero, while distanceScore counts only those steps.
	 * Example: a bonus run after 100 ticks shows 1002 while distanceScore is 2.
	 */
	public int distanceCnt;
	/**
	 * Countdown to the next distance point; UpdateGameTimers sets how fast it falls.
	 */
	public float distanceCntTimer = 100;
	public int distanceScore;
	public boolean showGameOver;
	/**
	 * Ground speed, negative for leftward motion. UpdateGameTimers makes it 0.08 more negative
	 * every tick, so after 900 ticks (about 30 s) it is -422.
	 */
	public float platformSpeed = -350;

	/**
	 * While set, the game loop skips all game updates and touch-down events start no actions;
	 * initGame clears it. The pause menu set in onPause freezes the game by holding the scene's
	 * updates instead.
	 */
	public boolean isPaused;
	public MenuScene menuScene;	
	public MenuScene infoScene;

	/**
	 * When the name dialog is confirmed, selects ReplaceScore on the last stored row instead of
	 * InsertNewScore for a new row.
	 */
	public boolean isReplacingScore;
	public boolean isHighScore;

	// ammo count stats
	public boolean showGunAmmoStats;
	public boolean showWhipAmmoStats;
	public boolean showBombAmmoStats;

	/**
	 * Set at the end of initGame so a later call returns at once instead of building a second set
	 * of sprites and pools.
	 */
	public boolean isGameLoaded;

	/**
	 * One random source for the cloud, platform, raised-platform and enemy choices and for how
	 * many enemies spawn at once.
	 */
	public Random rand = new Random();

	// =========================================================
	// Login Stuff
	//==========================================================
	public boolean storeUsername = false;
	/**
	 * storeUsername and username come from the launching intent or from the name dialog's
	 * checkbox, and the retry dialog puts both into the next GameLevel intent.
	 */
	public String username = "";
	public String uID = "";
	/**
	 * When the stored optin preference is set, uID is read from the userid preference and sent
	 * with every uploaded score; otherwise an empty string is sent.
	 */
	public boolean isOptIn=false;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {		

		// AsyncTask has to be created and executed on the UI thread, and this engine callback does
		// not run there, so the start is posted to it.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoadingGameAsyncTask gameLoader = new LoadingGameAsyncTask(GameLevel.this);
				gameLoader.execute();
			}
		});

		// Game loop: fires every 0.0333 s of engine time and resets itself, so about 30 ticks a
		// second. Every per-tick number in this class, such as the spawn countdowns, the 1 px
		// parallax step and the speed ramp, counts these ticks rather than seconds.
		scene.registerUpdateHandler(new TimerHandler(0.0333333f, true, new ITimerCallback() 
		{                      
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{   
				try {
					// isPaused blocks only the game updates; the game-over check below still runs
					// while paused.
					if (!isPaused)
					{
						// hasGameStarted is set only by initGame, so nothing moves while the
						// loading screen is up, and once isGameOver is set the world stops where
						// it is.
						if (!isGameOver && hasGameStarted)
						{	
							// Game Updates
							UpdateGameTimers();
							// UpdateGameTimers runs first so the spawn checks in the Update
							// methods that follow see this tick's countdowns.
							UpdateGameStats();
							UpdateMultiplier();

							// Updates the Platform list and handles positioning and life span of each pool item
							UpdatePlatforms();
							UpdateElevatedPlatforms();
							UpdatePickUpItems();
							UpdateBoulders();
							UpdateEnemies();
							UpdateScoreTexts();
							UpdateClouds();
							UpdateSun();

							// Update Player
							player.Update();

							// move the parallax background
							foreground_A.setPosition(foreground_A.getX() - 1, foreground_A.getY());
							// The foreground strips drift 1 px per tick, about 30 px a second,
							// whatever platformSpeed is.
							foreground_B.setPosition(foreground_B.getX() - 1, foreground_B.getY());
							foreground_C.setPosition(foreground_C.getX() - 1, foreground_C.getY());

							// Mod the scroll in pairs based on the width of the texture
							if (foreground_A.getX() < -foreground_A.getWidth()) {
								foreground_A.setPosition(foreground_C.getX() + foreground_C.getWidth(), foreground_C.getY());
							}

							if (foreground_B.getX() < -foreground_B.getWidth()) {
								foreground_B.setPosition(foreground_A.getX() + foreground_A.getWidth(), foreground_A.getY());
							}

							if (foreground_C.getX() < -foreground_C.getWidth()) {
								foreground_C.setPosition(foreground_B.getX() + foreground_B.getWidth(), foreground_B.getY());
							}						

						}							
					}

					// Final Game Over Checks and Actions
					if (isGameOver && !showGameOver)
					{
						// showGameOver latches so initGameOver runs once, even though isGameOver
						// stays true on every later tick.
						showGameOver = true;	

						initGameOver();
					}	

				} catch (Exception ex) {ex.printStackTrace();}           
			}

		})); 

		// Scene population reports done at once; the async task started above may still be running
		// while the loading background stays on screen.
		pOnPopulateSceneCallback.onPopulateSceneFinished();


	}

	/**
	 * Builds the playable scene once: player, HUD texts and icons, the object pools and the
	 * foreground strips, then sets the flags that let the game loop and touch handling run. Texts
	 * and a few sprites are only created while still null, so ones left from an earlier build are
	 * reused.
	 */
	void initGame()
	{		
		if (!isGameLoaded) {
			createMenuScene();

			// The player starts at x = 854 / 4 + 20 = 233 with integer division, and at y -72,
			// above the top of the screen.
			player = new Player(CAMERA_WIDTH / 4 + 20, -72, playerTextureRegion, GameLevel.this);
			player.setCurrentTileIndex(0);

			if (isShieldEnabled == true)
			{
				player.hasShield = true;
				// The shield sprite is placed near the player's start, at 213 + 18 = 231, 158.
				shieldSprite = new Sprite((CAMERA_WIDTH / 4) + 18, 158, shieldTextureRegion, this.getVertexBufferObjectManager());
			}

			if (isDoubleJumpUnlocked == true)
			{
				player.hasDoubleJump = true;
			}

			// Adjust Player Lives
			liveSprites = new Sprite[player.livesCnt];

			// Starting platform at x 300. Unlike the pool entries added further down, its isAlive
			// is not set false here, and it is attached along with the sun and the player.
			Platform platform = new Platform(ground1TextureRegion,this, PlatformType.Medium);
			platform.setPosition(300, platform.getY());
			platforms.add(platform);

			if (scoreText == null)
			{
				// The last Text argument is the character capacity reserved at construction: 14
				// for the "Score:XXXXXXXX" texts, 18 for the "HighScore:XXXXXXXX" ones. Later
				// setText calls have to fit in it.
				scoreText = new Text(15, 20, mHighScoreFont, "0",  "Score:XXXXXXXX".length(), this.getVertexBufferObjectManager());
				scoreText.setColor(0,0,0);
			}
			if (enemyTimerText ==null)
			{
				enemyTimerText = new Text(15, 10, mBadFont, "100",  "Score:XXXXXXXX".length(), this.getVertexBufferObjectManager());
				enemyTimerText.setColor(1,0,0);
			}

			// The banner starts above the screen at y -50; UpdateGameStats attaches and animates
			// it the first time the run passes CURRENT_SCORE.
			if (currentHighScoreText == null)
			{
				currentHighScoreText = new Text(300, -50, mHighScoreFont, "New High Score!",  "HighScore:XXXXXXXX".length(), this.getVertexBufferObjectManager());
				currentHighScoreText.setColor(1,1,0);
			}
			// Read before the run begins so that passing the stored score can be detected; the
			// game loop compares it with distanceCnt every tick.
			CURRENT_SCORE = this.getHighestScore();

			if (gemScoreText == null)
			{
				gemScoreText = new Text(550, 20, mFont, " X " + player.gemCnt,  "HighScore:XXXXXXXX".length(), this.getVertexBufferObjectManager());
				gemScoreText.setColor(1,0,0);
			}

			if (gunAmmoText == null)
			{
				// The three ammo counters sit on the bottom row, set left from the right edge by
				// 3, 2 and 1 gun-button widths plus 175, 100 and 25, and 16 units below the top of
				// a button-high band.
				gunAmmoText = new Text(CAMERA_WIDTH - gunButtonTextureRegion.getWidth()*3 - 175, CAMERA_HEIGHT - gunButtonTextureRegion.getHeight() + 16,mFont,"X ","HighScore:XXXXXXXX".length(), this.getVertexBufferObjectManager());
			}
			if (whipAmmoText == null)
			{
				whipAmmoText = new Text(CAMERA_WIDTH - gunButtonTextureRegion.getWidth()*2 - 100, CAMERA_HEIGHT - gunButtonTextureRegion.getHeight() + 16,mFont,"X ","HighScore:XXXXXXXX".length(), this.getVertexBufferObjectManager());
				whipAmmoText.setColor(Color.BLACK);
			}
			if (bombAmmoText == null)
			{
				bombAmmoText = new Text(CAMERA_WIDTH - gunButtonTextureRegion.getWidth() - 25, CAMERA_HEIGHT - gunButtonTextureRegion.getHeight() + 16,mFont,"X ","HighScore:XXXXXXXX".length(), this.getVertexBufferObjectManager());
				bombAmmoText.setColor(Color.BLACK);
			}
			// Right-aligned by the width of the first multiplier texture; UpdateMultiplier uses
			// this same position for all five textures.
			multiplierSprite = new Sprite(CAMERA_WIDTH - multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier1TextureRegion, this.getVertexBufferObjectManager()); 

			// adjust Live Count
			for (int i = 0; i < liveSprites.length; i++) 
			{
				// Life icons start at x 120 and step right by one icon width: icon i sits at 120 +
				// i × width.
				liveSprites[i] = new Sprite(120 + (lifeIconTextureRegion.getWidth() * i), scoreText.getY() + scoreText.getHeight() + 10, lifeIconTextureRegion, this.getVertexBufferObjectManager()); 
			}
			// Gem Icon Bar
			for (int i = 0; i < gemIconSprites.length; i++) 
			{
				// The ten gem slots run right to left, the first ending 10 px left of the
				// multiplier sprite. Each fill sprite sits exactly over its empty slot.
				gemIconSprites[i] = new Sprite((CAMERA_WIDTH - (gemIconTextureRegion.getWidth() * (i + 1))) - multiplier1TextureRegion.getWidth() - 10, scoreText.getY() + scoreText.getHeight() + 10, gemIconTextureRegion, this.getVertexBufferObjectManager()); 
			}
			for (int i = 0; i < gemIconFillSprites.length; i++) 
			{
				gemIconFillSprites[i] = new Sprite((CAMERA_WIDTH - (gemIconTextureRegion.getWidth() * (i + 1))) - multiplier1TextureRegion.getWidth() - 10, scoreText.getY() + scoreText.getHeight() + 10, gemFillIconTextureRegion, this.getVertexBufferObjectManager()); 
			}
			if (gemCntIconSprite == null)
			{
				gemCntIconSprite = new Sprite(480, 5, gemCntIconTextureRegion, this.getVertexBufferObjectManager()); 
			}

			// Children draw in attach order, so the sun sits behind the player and the platform,
			// and the clouds, pools and foreground strips attached later draw over them.
			sun = new Sun(sunTextureRegion, this);
			scene.attachChild(sun);
			scene.attachChild(player);
			scene.attachChild(platform);
			if (isShieldEnabled == true)
			{
				scene.attachChild(shieldSprite);
			}

			// Each cloud gets one of three textures from the outer draw and a High, Middle or Low
			// band from the inner one; all are created dead and wait for UpdateClouds.
			for (int i = 0; i < totalCloudCount; i++)
			{
				switch (rand.nextInt(3))
				{
				case 0:
					switch (rand.nextInt(3))
					{
					case 0:
						Cloud cloud1= new Cloud(cloud1TextureRegion,this,CloudType.High);				
						cloud1.isAlive = false;
						clouds.add(cloud1);
						scene.attachChild(cloud1);
						break;
					case 1:
						Cloud cloud2 = new Cloud(cloud1TextureRegion,this,CloudType.Middle);
						cloud2.isAlive = false;
						clouds.add(cloud2);
						scene.attachChild(cloud2);
						break;	
					case 2:
						Cloud cloud3 = new Cloud(cloud1TextureRegion,this,CloudType.Low);
						cloud3.isAlive = false;
						clouds.add(cloud3);
						scene.attachChild(cloud3);
						break;		
					default:
						Cloud cloud4 = new Cloud(cloud1TextureRegion,this,CloudType.High);
						cloud4.isAlive = false;
						clouds.add(cloud4);
						scene.attachChild(cloud4);
						break;

					}	


					break;
				case 1:
					switch (rand.nextInt(3))
					{
					case 0:
						Cloud cloud1= new Cloud(cloud2TextureRegion,this,CloudType.High);				
						cloud1.isAlive = false;
						clouds.add(cloud1);
						scene.attachChild(cloud1);
						break;
					case 1:
						Cloud cloud2 = new Cloud(cloud2TextureRegion,this,CloudType.Middle);
						cloud2.isAlive = false;
						clouds.add(cloud2);
						scene.attachChild(cloud2);
						break;	
					case 2:
						Cloud cloud3 = new Cloud(cloud2TextureRegion,this,CloudType.Low);
						cloud3.isAlive = false;
						clouds.add(cloud3);
						scene.attachChild(cloud3);
						break;	
					default:
						Cloud cloud4 = new Cloud(cloud2TextureRegion,this,CloudType.Middle);
						cloud4.isAlive = false;
						clouds.add(cloud4);
						scene.attachChild(cloud4);
						break;	

					}	

					break;
				case 2:
					switch (rand.nextInt(3))
					{
					case 0:
						Cloud cloud1= new Cloud(cloud3TextureRegion,this,CloudType.High);				
						cloud1.isAlive = false;
						clouds.add(cloud1);
						scene.attachChild(cloud1);
						break;
					case 1:
						Cloud cloud2 = new Cloud(cloud3TextureRegion,this,CloudType.Middle);
						cloud2.isAlive = false;
						clouds.add(cloud2);
						scene.attachChild(cloud2);
						break;	
					case 2:
						Cloud cloud3 = new Cloud(cloud3TextureRegion,this,CloudType.Low);
						cloud3.isAlive = false;
						clouds.add(cloud3);
						scene.attachChild(cloud3);
						break;	
					default:
						Cloud cloud4 = new Cloud(cloud3TextureRegion,this,CloudType.Low);
						cloud4.isAlive = false;
						clouds.add(cloud4);
						scene.attachChild(cloud4);
						break;	

					}	
					break;
				default:
					switch (rand.nextInt(3))
					{
					case 0:
						Cloud cloud1= new Cloud(cloud2TextureRegion,this,CloudType.High);				
						cloud1.isAlive = false;
						clouds.add(cloud1);
						scene.attachChild(cloud1);
						break;
					case 1:
						Cloud cloud2 = new Cloud(cloud2TextureRegion,this,CloudType.Middle);
						cloud2.isAlive = false;
						clouds.add(cloud2);
						scene.attachChild(cloud2);
						break;	
					case 2:
						Cloud cloud3 = new Cloud(cloud2TextureRegion,this,CloudType.Low);
						cloud3.isAlive = false;
						clouds.add(cloud3);
						scene.attachChild(cloud3);
						break;	
					default:
						Cloud cloud4 = new Cloud(cloud2TextureRegion,this,CloudType.Middle);
						cloud4.isAlive = false;
						clouds.add(cloud4);
						scene.attachChild(cloud4);
						break;	

					}	

					break;
				}//switch

			}


			// Starts at 1 because the starting platform already fills one slot, so the pool ends
			// with exactly totalPlatformCount entries.
			for (int i = 1; i < totalPlatformCount; i++) 
			{
				Platform _platform = null;
				// Values 0 to 4 give Medium, MediumDouble, Small, Large and LargeDouble, each with
				// its own ground texture.
				int platformType = rand.nextInt(5);

				if (platformType == 0)
				{
					_platform = new Platform(ground1TextureRegion,this, PlatformType.Medium);		
				}

				if (platformType == 1)
				{
					_platform = new Platform(ground2TextureRegion,this, PlatformType.MediumDouble);
				}

				if (platformType == 2)
				{
					_platform = new Platform(ground3TextureRegion,this, PlatformType.Small);
				}

				if (platformType == 3)
				{
					_platform = new Platform(ground4TextureRegion,this, PlatformType.Large);
				}

				if (platformType > 3)
				{
					_platform = new Platform(ground5TextureRegion,this, PlatformType.LargeDouble);
				}

				platforms.add(_platform);
				_platform.isAlive = false;
				scene.attachChild(_platform);
			}

			// Each raised platform sits 192 or 224 units above the top of a ground4-high strip
			// measured up from the bottom of the screen, the two heights with equal odds.
			for (int i = 0; i < totalElevatedPlatformCount; i++) 
			{
				int elevatedPlatformType = rand.nextInt(2);             
				ElevatedPlatform _elevatedPlatform;

				if (elevatedPlatformType < 1) 
				{
					_elevatedPlatform = new ElevatedPlatform(GameConstants.CAMERA_HEIGHT - ground4TextureRegion.getHeight() - 192, platformTextureRegion, this);
				}
				else 
				{
					_elevatedPlatform = new ElevatedPlatform(GameConstants.CAMERA_HEIGHT - ground4TextureRegion.getHeight() - 224, platformTextureRegion, this);
				}             

				elevatedPlatforms.add(_elevatedPlatform);
				_elevatedPlatform.isAlive = false;
				scene.attachChild(_elevatedPlatform);
			}//for

			// One EnemyD goes in first so the pool always holds one at index 0, whatever the
			// random draws below produce.
			Enemy enemy4 = new Enemy(enemy4TextureRegion,this, EnemyType.EnemyD);
			enemies.add(enemy4);
			enemy4.isAlive = false;
			scene.attachChild(enemy4);

			// These counts spread the A, B and C draws: when a type is drawn a second time, the
			// first of the other two not yet made is used instead, and only then may it repeat.
			// Counts track substitutions as well as draws. Example: drawing 0 four times gives A,
			// B, C, then A.
			int EnemyACnt = 0, EnemyBCnt = 0, EnemyCCnt = 0;

			for (int i = 1; i < totalEnemyCount; i++) 
			{
				Enemy enemy = null;

				// Case 3 adds another EnemyD with no balancing, so each draw has a one in four
				// chance of one.
				switch (rand.nextInt(4)) 
				{
				case 0:
					EnemyACnt++;
					if (EnemyACnt > 1)
					{
						if (EnemyBCnt < 1)
						{
							EnemyBCnt++;
							enemy = new Enemy(enemy2TextureRegion,this, EnemyType.EnemyB);
						}
						else if (EnemyCCnt < 1)
						{
							EnemyCCnt++;
							enemy = new Enemy(enemy3TextureRegion,this, EnemyType.EnemyC);
						}
						else
						{
							enemy = new Enemy(enemy1TextureRegion,this, EnemyType.EnemyA);
						}
					}
					else 
					{
						enemy = new Enemy(enemy1TextureRegion,this, EnemyType.EnemyA);
					}
					break;

				case 1:
					EnemyBCnt++;
					if (EnemyBCnt > 1)
					{
						if (EnemyACnt < 1)
						{
							EnemyACnt++;
							enemy = new Enemy(enemy1TextureRegion,this, EnemyType.EnemyA);
						}
						else if (EnemyCCnt < 1)
						{
							EnemyCCnt++;
							enemy = new Enemy(enemy3TextureRegion,this, EnemyType.EnemyC);
						}
						else
						{
							enemy = new Enemy(enemy2TextureRegion,this, EnemyType.EnemyB);
						}
					}else 
					{
						enemy = new Enemy(enemy2TextureRegion,this, EnemyType.EnemyB);
					}
					break;
					// ENEMY C
				case 2:
					EnemyCCnt++;
					if (EnemyCCnt > 1)
					{
						if (EnemyBCnt < 1)
						{
							EnemyBCnt++;
							enemy = new Enemy(enemy2TextureRegion,this, EnemyType.EnemyB);
						}
						else if (EnemyACnt < 1)
						{
							EnemyACnt++;
							enemy = new Enemy(enemy1TextureRegion,this, EnemyType.EnemyA);
						}
						else
						{
							enemy = new Enemy(enemy3TextureRegion,this, EnemyType.EnemyC);
						}
					}
					else 
					{
						enemy = new Enemy(enemy3TextureRegion,this, EnemyType.EnemyC);
					}
					break;
				case 3:
					enemy = new Enemy(enemy4TextureRegion,this, EnemyType.EnemyD);
					break;


				default:
					enemy = new Enemy(enemy1TextureRegion,this, EnemyType.EnemyA);
					break;
				}

				enemies.add(enemy);
				enemy.isAlive = false;
				scene.attachChild(enemy);
			}                     


			// The strips are laid end to end from x 0, each bottom-aligned by its own height,
			// which gives the chain the wrap logic in the game loop expects.
			foreground_A = new Sprite(0, GameConstants.CAMERA_HEIGHT - foreground1TextureRegion.getHeight(), foreground1TextureRegion, this.getVertexBufferObjectManager());
			foreground_B = new Sprite(foreground_A.getX() + foreground1TextureRegion.getWidth(), GameConstants.CAMERA_HEIGHT - foreground2TextureRegion.getHeight(), foreground2TextureRegion, this.getVertexBufferObjectManager());
			foreground_C = new Sprite(foreground_B.getX() + foreground2TextureRegion.getWidth(), GameConstants.CAMERA_HEIGHT - foreground3TextureRegion.getHeight(), foreground3TextureRegion, this.getVertexBufferObjectManager());			

			scene.attachChild(foreground_A);
			scene.attachChild(foreground_B);
			scene.attachChild(foreground_C);	

			// Add Hud Items
			if (!mCamera.hasHUD())
			{

				// The HUD is built only when the camera has none; initGameOver later removes it
				// with setHUD(null).
				gameHUD = new HUD();

				for (int i = 0; i < gemIconSprites.length; i++) 
				{
					gameHUD.attachChild(gemIconSprites[i]);
					gameHUD.attachChild(gemIconFillSprites[i]);
				} 

				for (int i = 0; i < liveSprites.length; i++) 
				{
					gameHUD.attachChild(liveSprites[i]); 
				}

				gameHUD.attachChild(scoreText);

				// Add PauseButton and Switch to pause Scene regions accordingly
				gameHUD.registerTouchArea(pauseButtonSprite);		
				// Touch areas are registered on the HUD, so the pause and weapon buttons receive
				// touches in camera space on top of the scene.
				gameHUD.attachChild(pauseButtonSprite);

				// Set the weapon select menu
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

			// These flags open the game loop in onPopulateScene and make onSceneTouchEvent
			// respond.
			hasGameStarted = true;
			isGameLoaded = true;
			isPaused = false;

			// Play BGM if flag
			if (isMusicEnabled && mBGMSound != null)
			{
				mBGMSound.play();
			}
		}
	}


	@Override
	public EngineOptions onCreateEngineOptions() 
	{		
		// Set Camera and Engine Options
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// Shared Preferences to save key values      
		SharedPreferences prefs = getSharedPreferences("AnIndieGamePrefs", MODE_PRIVATE);
		// Every preference has a default, so on a first launch sound and music are on and every
		// unlock and boost is off.
		isSoundEnabled = prefs.getBoolean("enableSound", true);
		isMusicEnabled = prefs.getBoolean("enableMusic",true);
		isTrack2Unlocked = prefs.getBoolean("unlockedTrack2", false);
		isShieldEnabled = prefs.getBoolean("hasShield", false);
		isBonusEnabled = prefs.getBoolean("hasThousandBonus", false);
		isDoubleJumpUnlocked = prefs.getBoolean("unlockedDoubleJump", false);

		// Clears the one-shot boosts right after reading them; commit writes synchronously, so
		// they are gone from storage before the run starts.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("hasShield", false);
		editor.putBoolean("hasThousandBonus", false);
		editor.commit();

		// The bonus goes to distanceCnt only, not distanceScore, so it raises the shown and saved
		// score but not the Distance line of the summary.
		if (isBonusEnabled == true)
		{
			distanceCnt+=1000;
		}

		// The intent extra decides whether a name is already known; username is copied only when
		// it is set and otherwise stays empty.
		storeUsername = getIntent().getBooleanExtra("storeUsername",false); 
		isOptIn = prefs.getBoolean("optin", false);

		if (storeUsername)
		{
			this.username = getIntent().getStringExtra("username");
		}
		if (isOptIn)
		{
			this.uID = prefs.getString("userid","");
		}


		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// Fullscreen, landscape that follows the sensor, and letterboxing that keeps the 854:480
		// ratio on any screen.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);

		// The engine creates its music and sound managers only when these are set, and the audio
		// fields need them to load.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		// Check Multi-Touch and set input
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);

		if(MultiTouch.isSupported(this)) 
		{
			MultiTouch.isSupportedDistinct(this);
		} 

		return engineOptions;
	}

	@Override
	protected void onPause() 
	{
		super.onPause();	
		// The pause menu is set as a child scene that is modal for updates and touch. While it is
		// set, the scene's timer handler does not tick, so the game freezes without isPaused being
		// set. It stays that way until scene.back() in onMenuItemClicked. Before initGame has built
		// the menu there is no run to freeze.
		if (menuScene != null)
			scene.setChildScene(menuScene, false, true, true);

		// Check for Sound Flags
		try 
		{				
			// Paused rather than stopped so onResume can continue the track from the same point.
			if (isMusicEnabled && mBGMSound != null && mBGMSound.isPlaying())
			{
				mBGMSound.pause();
			}
		} 
		catch (Exception ex) {ex.printStackTrace();}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		try 
		{				
			// Music resumes on return even though the pause menu is still up; the game itself
			// stays frozen until that menu is clicked.
			if (isMusicEnabled && mBGMSound != null && !mBGMSound.isPlaying())
			{
				mBGMSound.play();
			}
		} 
		catch (Exception ex) {ex.printStackTrace();}		
	}


	@Override
	protected Dialog onCreateDialog(int id)
	{

		// Each case builds its dialog, shows it directly and returns null, so the activity keeps
		// no managed dialog and every showDialog call builds a fresh one.
		switch(id)
		{
		// Name entry for a new high score
		case DIALOG_ENTER_NAME:

			// The name field sits above the checkbox in a vertical layout used as the dialog's
			// content.
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			final EditText userEditText = new EditText(this);
			userEditText.setHint("enter name");
			userEditText.setSingleLine(true);
			final CheckBox storeUsernameChk = new CheckBox(this);
			storeUsernameChk.setText("Don't ask for a name anymore, just use this one for the rest of the session!");
			storeUsernameChk.setChecked(false);
			linearLayout.addView(userEditText);
			linearLayout.addView(storeUsernameChk);

			Dialog nameDialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.android)
			.setTitle("New High Score!")
			.setMessage("Please enter your name")
			.setView(linearLayout)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// A ticked checkbox keeps the typed name for later runs through storeUsername
					// and username, which the retry dialog passes on.
					if (storeUsernameChk.isChecked())
					{
						storeUsername = true;
						username = userEditText.getText().toString();
					}
					// The saved score is distanceCnt as text, the value shown in the HUD. The same
					// name and score are then uploaded with uID; only a failure to start the
					// upload task leads to the retry dialog.
					if (isReplacingScore)
					{
						ReplaceScore(userEditText.getText().toString(), String.valueOf(distanceCnt));
					}
					else
					{
						InsertNewScore(userEditText.getText().toString(), String.valueOf(distanceCnt));						
					}

					try {
						new UploadScoreAsyncTask(GameLevel.this).execute(userEditText.getText().toString(), String.valueOf(distanceCnt), uID);
					}
					catch (Exception ex)
					{
						showDialog(DIALOG_RETRY);
					}
				}
			})
			.create();

			nameDialog.show();

			return null;

		case DIALOG_RETRY:

			Dialog retryDialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.android)
			.setTitle("Game Over")
			.setMessage("Play Again?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				// Starts the level again as a new activity carrying the name flag and the name,
				// then finishes this one.
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent i =new Intent(getBaseContext(),GameLevel.class);
					i.putExtra("username", username);
					i.putExtra("storeUsername", storeUsername);
					startActivity(i);			        	
					finish();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			})
			.setNeutralButton("View Scores", new DialogInterface.OnClickListener() {
				// Opens the leaderboard screen and finishes this run.
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent i =new Intent(getBaseContext(),LeaderboardsGameScreen.class);
					startActivity(i);			        	
					finish();
				}
			}).create();

			retryDialog.show();
			return null;

		case DIALOG_RATE:
			Dialog rateDialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.android)
			.setTitle("Rate It!")
			.setMessage("Like An Indie Game? Don't forget to go to the Market and rate it! And while you're there, +1 it.")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				// The only button just closes the prompt.
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();
			rateDialog.show();
			return null;

		default:
			return null;
		}		
	}

	@Override
	public Engine onCreateEngine(EngineOptions engineOptions) 
	{
		// FixedStepEngine runs updates in fixed 1/90 s steps, so the 0.0333 s game-loop timer
		// fires about every third step (0.0333 × 90 ≈ 3).
		return new FixedStepEngine(engineOptions, 90);		
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception
	{
		// Only the loading background is loaded here, into a 1024 × 512 atlas at offset 0, 0; it
		// is the image on screen until initGame builds the game.
		this.loadingBackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		this.loadingBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.loadingBackgroundTexture, this, "background/loadingbackground.png", 0,0);		

		this.getEngine().getTextureManager().loadTexture(this.loadingBackgroundTexture);

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception
	{
		// The game scene starts with just the loading background; initGame later attaches every
		// game object to this same scene.
		this.scene = new Scene();

		this.loadingBackgroundSprite = new Sprite(0, 0, this.loadingBackgroundTextureRegion, this.getVertexBufferObjectManager());		    
		this.scene.attachChild(this.loadingBackgroundSprite);

		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
	}


	/**
	 * The left half of the screen controls jumping and the right half the selected weapon.
	 * Example: with CAMERA_WIDTH 854 the split is at x 427, so a touch at 426 jumps and one at 427
	 * acts.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		if (hasGameStarted)
		{
			// Down events start actions only when not paused, while up events below are handled
			// even when paused, so a jump held through a pause is still released.
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !isPaused)
			{
				if (pSceneTouchEvent.getX() < (CAMERA_WIDTH / 2))
				{
					// isJumping stays true while the finger is down and is cleared by the matching
					// up event.
					player.isJumping = true;
					return true;
				}
				else if (pSceneTouchEvent.getX() >= CAMERA_WIDTH /2 )
				{					
					int frameIndex = 0;
					// Branches are tried in order: whip on the ground, whip in the air, gun on the
					// ground, gun in the air, bomb on the ground, bomb in the air. Only the first
					// match runs, so with several weapons selected the whip wins.
					if (!player.isWhipping && player.isOnGround && player.canWhip && player.isWhipSelected)
					{
						player.isWhipping = true;
						player.usedWhip = true;
						// The current frame is saved before animate and set again after it, so the
						// new animation starts from the frame already shown. Ground attacks loop
						// four frames at 100 ms each; air attacks play two frames at 400 ms once.
						frameIndex = player.getCurrentTileIndex();
						player.animate(new long[]{100,100,100, 100}, 12, 15, true);
						player.setCurrentTileIndex(frameIndex);
						return true;
					}

					else if (!player.isWhipping && !player.isOnGround && player.canWhip && player.isInAir && player.isWhipSelected)
					{
						player.isWhipping = true;
						player.usedWhip = true;
						player.isRunning = false;
						frameIndex = player.getCurrentTileIndex();
						player.animate(new long[]{400, 400, }, 16, 17, false);
						player.setCurrentTileIndex(frameIndex);
						return true;
					}

					else if (!player.isShooting && player.isOnGround && player.canShoot && player.isGunSelected)
					{
						player.isShooting = true;
						player.usedGun = true;
						frameIndex = player.getCurrentTileIndex();
						player.animate(new long[]{100,100,100, 100}, 6, 9, true);
						player.setCurrentTileIndex(frameIndex);
						return true;
					}
					else if (!player.isShooting && !player.isOnGround && player.canShoot && player.isInAir && player.isGunSelected)
					{
						player.isShooting = true;
						player.isRunning = false;
						player.usedGun = true;
						frameIndex = player.getCurrentTileIndex();
						player.animate(new long[]{400, 400, }, 10, 11, false);
						player.setCurrentTileIndex(frameIndex);
						return true;
					}


					else if (!player.isThrowingBomb && player.isOnGround && player.canThrowBomb && player.isBombSelected)
					{
						// Bombs on the ground reuse the whip's looping frames 12 to 15; in the air
						// they use frames 4 to 5.
						player.isThrowingBomb = true;
						frameIndex = player.getCurrentTileIndex();
						player.animate(new long[]{100,100,100, 100}, 12, 15, true);
						player.setCurrentTileIndex(frameIndex);
						return true;
					}

					else if (!player.isThrowingBomb && !player.isOnGround && player.canThrowBomb && player.isInAir && player.isBombSelected)
					{
						player.isThrowingBomb = true;
						player.isRunning = false;
						frameIndex = player.getCurrentTileIndex();
						player.animate(new long[]{400, 400, }, 4, 5, false);
						player.setCurrentTileIndex(frameIndex);
						return true;
					}	
					// Right-half touches are always consumed, even when no weapon action applies.
					return true;
				}
			}
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
			{
				if (pSceneTouchEvent.getX() < (CAMERA_WIDTH / 2))
				{
					player.isJumping = false;
					return true;
				}
				else if (pSceneTouchEvent.getX() >= CAMERA_WIDTH /2 )
				{
					int frameIndex = 0;

					// Releasing clears isShooting or isWhipping only on the ground, switching back
					// to the looping run frames 0 to 3. In the air the flag stays set and the
					// two-frame air animation 4 to 5 plays instead.
					if (player.isShooting && player.isOnGround)
					{
						player.isShooting = false;
						frameIndex = player.getCurrentTileIndex();
						player.animate(new long[]{100,100,100, 100}, 0, 3, true);
						player.setCurrentTileIndex(frameIndex);
						return true;
					}

					else if (player.isShooting && !player.isOnGround)
					{	
						// While still jumping the current frame is kept; otherwise the air
						// animation starts from its own first frame.
						if (player.isJumping)
						{
							frameIndex = player.getCurrentTileIndex();
							player.animate(new long[]{400, 400, }, 4, 5, false);
							player.setCurrentTileIndex(frameIndex);
							return true;
						}

						player.animate(new long[]{400, 400, }, 4, 5, false);
						return true;
					}

					else if (player.isWhipping && player.isOnGround)
					{
						player.isWhipping = false;
						frameIndex = player.getCurrentTileIndex();
						player.animate(new long[]{100,100,100, 100}, 0, 3, true);
						player.setCurrentTileIndex(frameIndex);
						return true;
					}

					else if (player.isWhipping && !player.isOnGround)
					{	
						if (player.isJumping)
						{
							frameIndex = player.getCurrentTileIndex();
							player.animate(new long[]{400, 400, }, 4, 5, false);
							player.setCurrentTileIndex(frameIndex);
							return true;
						}

						player.animate(new long[]{400, 400, }, 4, 5, false);
						return true;
					}	
					return true;
				}
			}
		}
		// Before initGame, and for down events while paused, the touch is not consumed.
		return false;
	}


	/**
	 * Per-tick bookkeeping for the game loop. Example for distance: each tick takes 2 plus
	 * |platformSpeed| / 10000 off distanceCntTimer, about 2.035 at the start speed, so it goes
	 * negative on tick 50 and a point is scored about every 1.67 s; the reset to 100 drops any
	 * remainder.
	 */
	public void UpdateGameTimers()
	{
		platformSpeed -=.08f;
		goldenIdolSpawnTimer -=1;
		enemySpawnTimer-=3;// event to spawn enemies
		gunPickupSpawnTimer-=1;
		whipPickupSpawnTimer-=1;
		bombPickupSpawnTimer-=1;
		lifeSpawnTimer-=1;
		gemSpawnTimer-=3;
		distanceCntTimer-=2;
		// platformSpeed is negative, so this line lowers the timer too, and faster ground scores
		// distance faster.
		distanceCntTimer+=(platformSpeed / 10000); 		
		elevatedPlatformTimer-=3;
		enemyDCoolDown--;
		// cloudTimer is declared next to UpdateClouds, which reads it.
		cloudTimer--;
		
		if (distanceCntTimer < 0)
		{
			distanceCntTimer = 100;
			distanceCnt+=1;
			distanceScore+=1;
		}
	}

	/**
	 * Refreshes the HUD texts every tick and posts the icon changes to the engine's update thread.
	 * All icons are hidden first, then the first livesCnt life icons and the first gemCollect gem
	 * fills are shown; example: livesCnt 2 with three icons shows icons 0 and 1.
	 */
	public void UpdateGameStats()
	{

		//Update Live Sprites
		getEngine().runOnUpdateThread(new Runnable() 
		{
			@Override
			public void run()
			{
				for(int i = 0; i < liveSprites.length; i++) 
				{ 
					try
					{
						liveSprites[i].setVisible(false);
					}
					catch (Exception ex){}
				}        

				for(int i = 0; i < player.livesCnt; i++) 
				{ 
					liveSprites[i].setVisible(true); 
				}

				for(int i = 0; i < gemIconFillSprites.length; i++) 
				{ 
					try
					{
						gemIconFillSprites[i].setVisible(false);
					}
					catch (Exception ex){}
				}

				for(int i = 0; i < gemCollect; i++) 
				{ 
					gemIconFillSprites[i].setVisible(true); 
				}

			}
		});

		scoreText.setText("" + distanceCnt);

		// Shows the banner once, on the first tick distanceCnt exceeds the stored score; with
		// CURRENT_SCORE at 0 it never shows.
		if (CURRENT_SCORE < distanceCnt && !hasPassedHighScore && CURRENT_SCORE != 0)
		{
			hasPassedHighScore = true;
			scene.attachChild(currentHighScoreText);
			// The banner drops 200 units over 1.5 s, from y -50 to 150, then slides left until
			// fully off screen over another 1.5 s.
			currentHighScoreText.registerEntityModifier( new SequenceEntityModifier(
					new MoveModifier(1.5f, currentHighScoreText.getX(), currentHighScoreText.getX(), currentHighScoreText.getY(), currentHighScoreText.getY()+200, EaseLinear.getInstance()),		
					new MoveModifier(1.5f, currentHighScoreText.getX(), -currentHighScoreText.getWidth(), currentHighScoreText.getY()+200, currentHighScoreText.getY()+200, EaseLinear.getInstance())));	
		}

		gemScoreText.setText("X " + player.gemCnt);	

		gunAmmoText.setText("  X " + player.shotsCount);
		whipAmmoText.setText("  X " + player.whipCount);
		bombAmmoText.setText("  X " + player.bombCount);

	}

	/**
	 * Ticks until the next cloud: the first spawn comes after 301 ticks, about 10 s, and later
	 * ones after 251, since each reset sets 250.
	 */
	public int cloudTimer = 300;


	private void UpdateClouds()
	{	
		for (Cloud _cloud : clouds)
		{
			if (_cloud.isAlive)
			{
				_cloud.Update();

			}
		}

		// At most one dead cloud is passed to Reset per period; when all clouds are alive the
		// timer still resets and that period spawns nothing.
		if (cloudTimer <0)
		{
			cloudTimer = 250;

			for (Cloud _cloud : clouds)
			{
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
	 * Platforms form a chain: each live one, once far enough left, passes the first dead entry to
	 * Reset, once only thanks to spawnPlatform. The trigger x depends on type: Small at 40, Medium
	 * and MediumDouble at -30, Large and LargeDouble at -10.
	 */
	public void UpdatePlatforms()
	{
		for (final Platform platform : platforms)
		{
			if (platform.isAlive)
			{				
				platform.Update();

				if (!platform.reachedSpawnPoint)
				{
					switch (platform.Type)
					{
					case Small:
						if (platform.getX() <= 40)
						{
							platform.reachedSpawnPoint = true;
						}
						break;
					case MediumDouble:
					case Medium:
						if (platform.getX() <= -30)
						{
							platform.reachedSpawnPoint = true;
						}
						break;
					case LargeDouble:
					case Large:
						if (platform.getX() <= -10)
						{
							platform.reachedSpawnPoint = true;
						}		
						break;	

					default:
						break;					
					}
				}

				// If no entry is dead the flag is still set, so this platform does not try again.
				if (platform.reachedSpawnPoint && !platform.spawnPlatform)
				{
					for (Platform _platform : platforms)
					{
						if (!_platform.isAlive)
						{
							_platform.Reset();
							break;
						}
					}
					platform.spawnPlatform= true;
				}
			}

			// A platform is marked dead once x + width < -width, that is x < -2 × width; for a 400
			// wide platform, x below -800. The test runs on dead entries too.
			if (platform.getX() + platform.getWidth() < -platform.getWidth())
			{
				platform.isAlive = false;
			}
		}
	}

	public void UpdateElevatedPlatforms()
	{
		for (final ElevatedPlatform platform : elevatedPlatforms)
		{
			if (platform.isAlive)
			{
				platform.Update();
			}
		}

		// With a reset of 300 and a drop of 3 per tick, a raised platform is offered every 101
		// ticks, about 3.4 s, and only if one is dead.
		if (elevatedPlatformTimer < 0)
		{
			elevatedPlatformTimer = 300;
			for (ElevatedPlatform platform : elevatedPlatforms)
			{
				if (!platform.isAlive)
				{
					platform.Reset();
					break;
				}
			}
		}
	}

	/**
	 * Each pick-up type has its own countdown and reset: gems every 16 ticks, gun orbs every 101,
	 * bomb orbs 401, lives 1001, golden idols 501 and whip orbs 1201. Each spawn creates a new
	 * item, queues its attach on the update thread and adds it to the list at once.
	 */
	public void UpdatePickUpItems()
	{
		// Spawn a gem when its timer runs out
		if (gemSpawnTimer < 0)
		{
			gemSpawnTimer = 45;

			final PickUpItem gem = new PickUpItem(this, gemTextureRegion, ItemType.Gem);

			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.attachChild(gem);
				}
			});

			pickUpObjects.add(gem);
		}


		if (gunPickupSpawnTimer < 0)
		{
			gunPickupSpawnTimer = 100;
			final PickUpItem gOrb = new PickUpItem(this, gunOrbTextureRegion, ItemType.GunOrb); 
			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.attachChild(gOrb);
				}
			});		

			pickUpObjects.add(gOrb);
		}

		if (bombPickupSpawnTimer < 0)
		{
			bombPickupSpawnTimer = 400;
			final PickUpItem bOrb = new PickUpItem(this, bombOrbTextureRegion, ItemType.BombOrb);
			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.attachChild(bOrb);
				}
			});			

			pickUpObjects.add(bOrb);
		}

		if (lifeSpawnTimer < 0)
		{
			lifeSpawnTimer = 1000;
			final PickUpItem lPickup = new PickUpItem(this, lifeIconTextureRegion, ItemType.LifePickUp);
			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.attachChild(lPickup);
				}
			});			

			pickUpObjects.add(lPickup);
		}

		if (goldenIdolSpawnTimer < 0)
		{
			goldenIdolSpawnTimer = 500;
			final PickUpItem goldenIdol = new PickUpItem(this, goldenIdolTextureRegion, ItemType.GoldenIdol);
			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.attachChild(goldenIdol);
				}
			});			

			pickUpObjects.add(goldenIdol);
		}

		if (whipPickupSpawnTimer < 0)
		{
			whipPickupSpawnTimer= 1200;
			final PickUpItem wOrb = new PickUpItem(this, whipOrbTextureRegion, ItemType.WhipOrb);
			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.attachChild(wOrb);
				}
			});

			pickUpObjects.add(wOrb);
		}  

		// Update Pick Up Items
		ArrayList<PickUpItem> removePickUpObjects = new ArrayList<PickUpItem>();
		// Flagged items are gathered first and removed after the loop, because removing from
		// pickUpObjects while iterating it would throw ConcurrentModificationException. A flagged
		// item still gets one more Update call this tick.
		for (PickUpItem obj : pickUpObjects) {
			if (obj.flagForRemoval) {
				removePickUpObjects.add(obj);
			}

			// Items are updated with the engine's total elapsed seconds, not the tick count.
			obj.Update(getEngine().getSecondsElapsedTotal());
		}    

		for (final PickUpItem obj : removePickUpObjects) {
			this.pickUpObjects.remove(obj);
			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.detachChild(obj);
				}
			});
		} 
	}

	public void UpdateBoulders()
	{ 
		// Same gather-then-remove pattern as the pick-ups. A dead boulder also restores the camera
		// centre to 427, 240 if the camera has moved.
		ArrayList<Boulder> removeBoulders = new ArrayList<Boulder>();

		for (Boulder boulder : boulders)
		{       
			if (!boulder.isAlive)
			{
				removeBoulders.add(boulder);
				if (mCamera.getCenterX() != CAMERA_WIDTH/2 || mCamera.getCenterY() != CAMERA_HEIGHT/2)
				{
					mCamera.setCenter(CAMERA_WIDTH/2, CAMERA_HEIGHT/2);
				}
			}

			boulder.Update(getEngine().getSecondsElapsedTotal());
		}

		for (final Boulder fboulder : removeBoulders) 
		{
			boulders.remove(fboulder);
			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.detachChild(fboulder);
				}
			});
		}
	}


	/**
	 * When the countdown runs out (first after 51 ticks, then every 101), one to three enemies are
	 * placed at x 800, 900 and 1000. Each slot takes the first dead pool entry that qualifies;
	 * when none does, that slot stays empty.
	 */
	public void UpdateEnemies()
	{   
		// SPAWN ENEMY
		if (enemySpawnTimer < 0)
		{
			enemySpawnTimer = 300;

			int numToSpawn = rand.nextInt(3) + 1;               
			for (int i = 0; i < numToSpawn; i++)
			{	
				int spawnX = i * 100 + 800;

				for (Enemy enemy : enemies) 
				{					
					// An EnemyD qualifies only with at least 100 gems, distanceCnt above 100 and
					// its cooldown run out, after which the cooldown restarts at 2000. With an
					// EnemyD at index 0, it is reached before any other type when these hold.
					if (!enemy.isAlive && player.gemCnt>=100 && distanceCnt> 100 && enemyDCoolDown<0 && enemy.Type == EnemyType.EnemyD)
					{
						this.enemyDCoolDown = 2000;
						enemy.Reset(spawnX);
						break;
					}
					// Every other type qualifies just by being dead.
					if (!enemy.isAlive && (enemy.Type != EnemyType.EnemyD))
					{
						enemy.Reset(spawnX);
						break;
					}
				}
			}
		}

		// update Enemies
		for (Enemy enemy : enemies) {
			if (enemy.isAlive)
			{
				enemy.Update(getEngine().getSecondsElapsedTotal());
			}
		}
	}


	/**
	 * Same gather-then-remove pattern as UpdatePickUpItems, with the scene detach queued on the
	 * update thread.
	 */
	public void UpdateScoreTexts()
	{                       
		ArrayList<ScoreTickerText> removeScoreTTs = new ArrayList<ScoreTickerText>();

		for (ScoreTickerText stt : scoreTTs) 
		{
			if (stt.flagForRemoval)
			{
				removeScoreTTs.add(stt);
			}

			stt.Update();
		}

		for (final ScoreTickerText fStt : removeScoreTTs) 
		{
			scoreTTs.remove(fStt);
			getEngine().runOnUpdateThread(new Runnable() 
			{
				@Override
				public void run()
				{
					scene.detachChild(fStt);
				}
			});
		}
	}


	//Multiplier 
	public void UpdateMultiplier()
	{
		// The multiplier steps up only when gemCollect is exactly 10. The gem count is reset here.
		// multiplierChanged, set here or by Player after a hit, is cleared once the sprite swap
		// below has run, so the swap runs once per change.
		if (gemCollect == 10 && !multiplierChanged)
		{
			// Example: the tenth gem takes the multiplier from 1 to 2, empties the bar and
			// triggers the sprite swap below. At 5 the step to 6 is undone and multiplierChanged
			// cleared, so the bar empties with no animation.
			gemCollect = 0;
			multiplier++;
			multiplierChanged = true;

			if (multiplier > 5)
			{
				multiplier = 5;
				multiplierChanged = false;
			}
		}

		if (multiplierChanged)
		{
			// Remove current Multiplier and update accordingly
			try
			{
				// The old sprite is removed before a new one is built; a multiplier outside 1 to 5
				// leaves no multiplier sprite attached.
				gameHUD.detachChild(multiplierSprite);
			}
			catch (Exception ex){}

			if (multiplier == 1)
			{
				multiplierSprite = new Sprite(CAMERA_WIDTH - multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier1TextureRegion, this.getVertexBufferObjectManager());

				// Plays once: turn to 90°, fade out and back in, shrink to half, pause, swell to
				// five times while turning 90° more, then shrink to full size while rotating back
				// to 0. The steps add up to 0.69 s, and the five branches differ only in texture.
				LoopEntityModifier entityModifier = new LoopEntityModifier(

						new IEntityModifier.IEntityModifierListener() 
						{			            	
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}		            	
						}, 						
						1, // loop count
						new LoopEntityModifier.ILoopEntityModifierListener() 
						{
							@Override
							public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}

							@Override
							public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}
						},   			
						new SequenceEntityModifier(
								new RotationModifier(0.06f, 0,90),  
								new AlphaModifier(0.12f,1,0),
								new AlphaModifier(0.06f,0,1),
								new ScaleModifier(0.12f, 1, 0.5f),
								new DelayModifier(0.03f),    		
								new ParallelEntityModifier(new ScaleModifier(0.15f,0.5f, 5f), new RotationByModifier(0.15f, 90) ),
								//now resize
								new ParallelEntityModifier(new ScaleModifier(0.15f,5f, 1f), new RotationModifier(0.15f, 180, 0) )));

				multiplierSprite.registerEntityModifier(entityModifier );		
				gameHUD.attachChild(multiplierSprite);
			}
			else if (multiplier == 2)
			{
				multiplierSprite = new Sprite(CAMERA_WIDTH - multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier2TextureRegion, this.getVertexBufferObjectManager());

				LoopEntityModifier entityModifier = new LoopEntityModifier(

						new IEntityModifier.IEntityModifierListener() 
						{			            	
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}		            	
						}, 						
						1, // loop count
						new LoopEntityModifier.ILoopEntityModifierListener() 
						{
							@Override
							public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}

							@Override
							public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}
						},   			
						new SequenceEntityModifier(
								new RotationModifier(0.06f, 0,90),  
								new AlphaModifier(0.12f,1,0),
								new AlphaModifier(0.06f,0,1),
								new ScaleModifier(0.12f, 1, 0.5f),
								new DelayModifier(0.03f),    		
								new ParallelEntityModifier(new ScaleModifier(0.15f,0.5f, 5f), new RotationByModifier(0.15f, 90) ),
								//now resize
								new ParallelEntityModifier(new ScaleModifier(0.15f,5f, 1f), new RotationModifier(0.15f, 180, 0) )));

				multiplierSprite.registerEntityModifier(entityModifier );		
				gameHUD.attachChild(multiplierSprite);
			}
			else if (multiplier == 3)
			{
				multiplierSprite = new Sprite(CAMERA_WIDTH - multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier3TextureRegion, this.getVertexBufferObjectManager());

				LoopEntityModifier entityModifier = new LoopEntityModifier(

						new IEntityModifier.IEntityModifierListener() 
						{			            	
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}		            	
						}, 						
						1, // loop count
						new LoopEntityModifier.ILoopEntityModifierListener() 
						{
							@Override
							public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}

							@Override
							public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}
						},   			
						new SequenceEntityModifier(
								new RotationModifier(0.06f, 0,90),  
								new AlphaModifier(0.12f,1,0),
								new AlphaModifier(0.06f,0,1),
								new ScaleModifier(0.12f, 1, 0.5f),
								new DelayModifier(0.03f),    		
								new ParallelEntityModifier(new ScaleModifier(0.15f,0.5f, 5f), new RotationByModifier(0.15f, 90) ),
								//now resize
								new ParallelEntityModifier(new ScaleModifier(0.15f,5f, 1f), new RotationModifier(0.15f, 180, 0) )));

				multiplierSprite.registerEntityModifier(entityModifier );		
				gameHUD.attachChild(multiplierSprite);
			}
			else if (multiplier == 4)
			{
				multiplierSprite = new Sprite(CAMERA_WIDTH - multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier4TextureRegion, this.getVertexBufferObjectManager());

				LoopEntityModifier entityModifier = new LoopEntityModifier(

						new IEntityModifier.IEntityModifierListener() 
						{			            	
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}		            	
						}, 						
						1, // loop count
						new LoopEntityModifier.ILoopEntityModifierListener() 
						{
							@Override
							public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}

							@Override
							public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}
						},   			
						new SequenceEntityModifier(
								new RotationModifier(0.06f, 0,90),  
								new AlphaModifier(0.12f,1,0),
								new AlphaModifier(0.06f,0,1),
								new ScaleModifier(0.12f, 1, 0.5f),
								new DelayModifier(0.03f),    		
								new ParallelEntityModifier(new ScaleModifier(0.15f,0.5f, 5f), new RotationByModifier(0.15f, 90) ),
								//now resize
								new ParallelEntityModifier(new ScaleModifier(0.15f,5f, 1f), new RotationModifier(0.15f, 180, 0) )));

				multiplierSprite.registerEntityModifier(entityModifier );		
				gameHUD.attachChild(multiplierSprite);
			}
			else if (multiplier == 5)
			{
				multiplierSprite = new Sprite(CAMERA_WIDTH - multiplier1TextureRegion.getWidth(), scoreText.getY() + scoreText.getHeight() + 15, multiplier5TextureRegion, this.getVertexBufferObjectManager());

				LoopEntityModifier entityModifier = new LoopEntityModifier(

						new IEntityModifier.IEntityModifierListener() 
						{			            	
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}		            	
						}, 						
						1, // loop count
						new LoopEntityModifier.ILoopEntityModifierListener() 
						{
							@Override
							public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}

							@Override
							public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier,  int pLoop,  int pLoopCount){}
						},   			
						new SequenceEntityModifier(
								new RotationModifier(0.06f, 0,90),  
								new AlphaModifier(0.12f,1,0),
								new AlphaModifier(0.06f,0,1),
								new ScaleModifier(0.12f, 1, 0.5f),
								new DelayModifier(0.03f),    		
								new ParallelEntityModifier(new ScaleModifier(0.15f,0.5f, 5f), new RotationByModifier(0.15f, 90) ),
								//now resize
								new ParallelEntityModifier(new ScaleModifier(0.15f,5f, 1f), new RotationModifier(0.15f, 180, 0) )));

				multiplierSprite.registerEntityModifier(entityModifier );		
				gameHUD.attachChild(multiplierSprite);
			}
			// Cleared so the next tick neither rebuilds the sprite nor, with gemCollect now 0,
			// steps again.
			multiplierChanged = false;
		}
	}

	/**
	 * Ends the run: adds this run to the lifetime totals in preferences, builds the summary once,
	 * slides it in with 3 s linear moves and removes the HUD. The game loop calls it once, after
	 * isGameOver is set.
	 */
	public void initGameOver() 
	{ 
		try
		{		
			// Save values
			SharedPreferences prefs = getSharedPreferences("AnIndieGamePrefs",MODE_PRIVATE);            	
			// roundsPlayed, gems and idols are running totals across runs; this run's gem and idol
			// counts are added to the stored ones.
			int roundsPlayed = prefs.getInt("roundsPlayed", 0);
			roundsPlayed++;
			SharedPreferences.Editor editor = prefs.edit();

			editor.putInt("roundsPlayed", roundsPlayed);
			Log.d("AnIndieGame", ""+roundsPlayed);

			editor.putInt("gems", prefs.getInt("gems", 0) + player.gemCnt);
			editor.putInt("idols", prefs.getInt("idols", 0) + player.goldenIdolCnt);

			editor.commit();

			// Only the fifth finished round asks for a rating; showDialog works with views, so it
			// is posted to the UI thread from the game loop's thread.
			if (roundsPlayed == 5)
			{
				this.runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						showDialog(DIALOG_RATE);
					}
				});
			}
		}
		catch (Exception ex){ex.printStackTrace();}


		endPlatformSprite = new Platform(ground5TextureRegion,this, PlatformType.End);

		// Summary texts are created only while still null, with their values fixed at creation,
		// and sit at 15, 10 until the move modifiers below place them.
		if (enemySummaryText == null)
		{
			enemySummaryText = new Text(15, 10, mFont, "Enemy Kills: " + player.enemyCnt,  this.getVertexBufferObjectManager());
			enemySummaryText.setColor(0,0,0);
		}

		if (gemSummaryText == null)
		{
			gemSummaryText = new Text(15, 10, mFont, "Gems: " + player.gemCnt,  this.getVertexBufferObjectManager());
			gemSummaryText.setColor(0,0,0);
		}

		if (distanceSummaryText == null)
		{
			distanceSummaryText = new Text(15, 10, mFont, "Distance: " + distanceScore,  this.getVertexBufferObjectManager());
			distanceSummaryText.setColor(0,0,0);
		}

		if (goldenIdolSummaryText == null)
		{
			goldenIdolSummaryText = new Text(15, 10, mFont, "Gold Idols: " + player.goldenIdolCnt,  this.getVertexBufferObjectManager());
			goldenIdolSummaryText.setColor(0,0,0);
		}

		if (scoreSummaryText == null)
		{
			scoreSummaryText = new Text(15, 10, mBadFont, "" + distanceCnt,  this.getVertexBufferObjectManager());
			scoreSummaryText.setColor(0,0,0);
			// The score line is drawn at twice its size.
			scoreSummaryText.setScale(2f);
		}


		// The panel drops from just above the screen to 20 below the vertical centre, 240 - height
		// / 2 + 20, over 3 s.
		this.gameOverSprite.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX(), gameOverSprite.getX(), -gameOverSprite.getHeight(), CAMERA_HEIGHT/2- gameOverTextureRegion.getHeight()/2 + 20, EaseLinear.getInstance()));		
		// Four icon sprites slide in from x 860, just past the right edge, to x 20, 150, 610 and
		// 730, resting on top of a ground5-high strip at the bottom.
		this.webSprite.registerEntityModifier(new MoveModifier(3, 860, 20, webSprite.getY(), GameConstants.CAMERA_HEIGHT - ground5TextureRegion.getHeight() -  webSprite.getHeight(), EaseLinear.getInstance()));
		this.androidSprite.registerEntityModifier(new MoveModifier(3, 860, 150, androidSprite.getY(), GameConstants.CAMERA_HEIGHT - ground5TextureRegion.getHeight() -  androidSprite.getHeight(), EaseLinear.getInstance()));
		this.facebookSprite.registerEntityModifier(new MoveModifier(3, 860, 610, facebookSprite.getY(), GameConstants.CAMERA_HEIGHT - ground5TextureRegion.getHeight() -  facebookSprite.getHeight(), EaseLinear.getInstance()));
		this.twitterSprite.registerEntityModifier(new MoveModifier(3, 860, 730, twitterSprite.getY(), GameConstants.CAMERA_HEIGHT - ground5TextureRegion.getHeight() -  twitterSprite.getHeight(), EaseLinear.getInstance()));

		// The end platform slides from x 860 to 10 at its own height.
		endPlatformSprite.registerEntityModifier(new MoveModifier(3, 860, 10, endPlatformSprite.getY(), endPlatformSprite.getY(), EaseLinear.getInstance()));
		// The summary lines fall from above to rows 100, 140, 160, 180 and 200 below the panel's
		// resting top; the score is centred across the screen and the rest are set 20 in from the
		// panel's x.
		scoreSummaryText.registerEntityModifier(new MoveModifier(3, CAMERA_WIDTH/2- scoreSummaryText.getWidth()/2, CAMERA_WIDTH/2- scoreSummaryText.getWidth()/2, -gameOverSprite.getHeight(), (CAMERA_HEIGHT/2- gameOverTextureRegion.getHeight()/2) + 100, EaseLinear.getInstance()));
		distanceSummaryText.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX() + 20, gameOverSprite.getX() + 20, -gameOverSprite.getHeight(), (CAMERA_HEIGHT/2- gameOverTextureRegion.getHeight()/2) + 140, EaseLinear.getInstance()));
		gemSummaryText.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX() + 20, gameOverSprite.getX() + 20, -gameOverSprite.getHeight(), (CAMERA_HEIGHT/2- gameOverTextureRegion.getHeight()/2) + 160, EaseLinear.getInstance()));		
		goldenIdolSummaryText.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX() + 20, gameOverSprite.getX() + 20, -gameOverSprite.getHeight(), (CAMERA_HEIGHT/2- gameOverTextureRegion.getHeight()/2) + 180, EaseLinear.getInstance()));
		enemySummaryText.registerEntityModifier(new MoveModifier(3, gameOverSprite.getX() + 20, gameOverSprite.getX() + 20, -gameOverSprite.getHeight(), (CAMERA_HEIGHT/2- gameOverTextureRegion.getHeight()/2) + 200, EaseLinear.getInstance()));

		// The icon sprites and the panel are registered as scene touch areas so they can receive
		// touches.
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

		// Removes the HUD, with its score bar and buttons, for the summary screen.
		mCamera.setHUD(null);
	}

	protected void createMenuScene()
	{
		// A single full-screen item stands for the pause screen; clicking it reaches
		// onMenuItemClicked with id PAUSE.
		this.menuScene = new MenuScene(this.mCamera);

		final SpriteMenuItem resetMenuItem = new SpriteMenuItem(PAUSE, this.pauseBackgroundTextureRegion, this.getVertexBufferObjectManager());
		menuScene.addMenuItem(resetMenuItem);

		// buildAnimations lays out the added items; it has to follow addMenuItem for them to be
		// placed.
		menuScene.buildAnimations();

		// With the background off, the frozen game stays visible behind the pause image.
		menuScene.setBackgroundEnabled(false);

		menuScene.setOnMenuItemClickListener(this);
	}

	/**
	 * Info menu with the info image (id PAUSE, back to the game) and a tutorial item (id TUTORIAL,
	 * opens the tutorial level).
	 */
	protected void createInfoScene()
	{
		this.infoScene = new MenuScene(this.mCamera);

		final SpriteMenuItem resetMenuItem = new SpriteMenuItem(PAUSE, this.infobackgroundTextureRegion, this.getVertexBufferObjectManager());
		infoScene.addMenuItem(resetMenuItem);

		final SpriteMenuItem tutorialMenuItem = new SpriteMenuItem(TUTORIAL, this.tutorialTextureRegion, this.getVertexBufferObjectManager());
		infoScene.addMenuItem(tutorialMenuItem);


		infoScene.buildAnimations();

		infoScene.setBackgroundEnabled(false);

		infoScene.setOnMenuItemClickListener(this);
	}

	/**
	 * Counts stored score rows; returns 0 for an empty table or when any step throws.
	 */
	public int getScoresCount() 
	{  
		int scoreCnt = 0;

		// Create AnIndieGameDbAdapter
		AnIndieGameDbAdapter adapter = new AnIndieGameDbAdapter(this);

		// Open the database
		adapter.open();

		try
		{
			//Get all score details			
			Cursor scoresCursor = adapter.fetchAllScores();

			// if anything found, count it
			if (scoresCursor.getCount() > 0) 
			{
				scoreCnt = scoresCursor.getCount();
				startManagingCursor(scoresCursor);

			} 

			stopManagingCursor(scoresCursor);
			scoresCursor.close();

			// close the database after retrieving details
			adapter.close();
		}
		catch (Exception ex)
		{

		}

		return scoreCnt;
	}

	//insert
	public void InsertNewScore(String name, String score)
	{
		// Create AnIndieGame AnIndieGameDbAdapter
		AnIndieGameDbAdapter mDbHelper = new AnIndieGameDbAdapter(this);
		// Opens, writes and closes the database for a single insert.
		mDbHelper.open();
		mDbHelper.addScore(name, score);
		mDbHelper.close();
	}

	//retrieve
	public int getHighestScore() 
	{  
		// Returns the parsed score of the last row in the order fetchAllScores gives, and records
		// every row id in HIGHSCORE_ROWID for ReplaceScore.
		int scoreCnt = 0;


		// Create AnIndieGameDbAdapter
		AnIndieGameDbAdapter adapter = new AnIndieGameDbAdapter(this);

		// Open the database
		adapter.open();

		try
		{
			//Get all score details			
			Cursor scoresCursor = adapter.fetchAllScores();

			// if anything found, keep the row ids and the score of the last row
			if (scoresCursor.getCount() > 0) 
			{
				startManagingCursor(scoresCursor);
				HIGHSCORE_ROWID = new Long[scoresCursor.getCount()];

				for (int i = 0; i < scoresCursor.getCount(); i++)
				{
					scoresCursor.moveToPosition(i);

					HIGHSCORE_ROWID[i] = scoresCursor.getLong(scoresCursor.getColumnIndex("_id"));
					// Overwritten on every row, so only the last row's value survives; a
					// non-numeric score throws, and the method then returns what was parsed before
					// it, 0 if nothing was.
					scoreCnt = Integer.parseInt(scoresCursor.getString(scoresCursor.getColumnIndex("score")));
				}

			} 
			else 
			{
				scoreCnt = 0;
			}

			stopManagingCursor(scoresCursor);
			scoresCursor.close();

			// close the database after retrieving details
			adapter.close();
		}
		catch (Exception ex)
		{

		}

		return scoreCnt;
	}

	//update
	public void ReplaceScore (String name, String score)
	{
		// Create AnIndieGame AnIndieGameDbAdapter
		AnIndieGameDbAdapter mDbHelper = new AnIndieGameDbAdapter(this);
		mDbHelper.open();
		// Example: rows with ids 4, 7 and 9 give HIGHSCORE_ROWID {4, 7, 9}, so the row with id 9
		// gets the new name and score.
		mDbHelper.updateScore(HIGHSCORE_ROWID[(HIGHSCORE_ROWID.length-1)], name,  score);
		mDbHelper.close();

	}

	/**
	 * Handles clicks from both the pause menu and the info menu.
	 */
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY) 
	{

		switch(pMenuItem.getID())
		{
		case PAUSE:			
			// scene.back() clears the child menu scene set in onPause, so the game loop ticks
			// again and touches reach the game.
			scene.back();
			return true;

		case TUTORIAL:
			// Launches the tutorial level and finishes this run, so returning does not resume it.
			Intent iTutorial =new Intent(getBaseContext(),TutorialLevel.class);
			startActivity(iTutorial);			        	
			finish();
			return true;
		default:
			return false;
		}
	}
}
