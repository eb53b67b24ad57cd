/*
 * Shows a leaderboard screen that switches between a local and a global score list. The engine
 * calls onCreateEngineOptions for an 854x480 landscape camera, then onCreateResources to load
 * every texture and font, then onCreateScene to build the back button, the mode arrow and the
 * title, and finally onPopulateScene, which starts a GetScoresAsyncTask for "local". Tapping the
 * arrow removes the current ScoreRecord entries, swaps the title and arrow sprites, clears SCORES
 * and starts a task for the other mode. The two boolean flags record which mode is on screen and
 * stop a mode from being reloaded while it is already shown.
 */
package gallera.games.anindiegame;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * This class is the game Leaderboards screen.
 */
public class LeaderboardsGameScreen extends BaseGameActivity {
	
	public AnIndieGameDbAdapter mDbHelper;
	public Sprite backgroundSprite;
	public Sprite backSprite;
	public Sprite localLeftSprite;
	public Sprite globalRightSprite;
	public Sprite localTitleSprite;
	public Sprite globalTitleSprite;
	
	/**
	 * Camera size in scene units; the resolution policy keeps this 854:480 ratio, and every sprite
	 * position below, such as 740 for the right arrow, is in these units.
	 */
	public int CAMERA_WIDTH = 854;
	public int CAMERA_HEIGHT = 480;
	
	public Scene scene;
	
	public Camera mCamera;
	
	/* Used to indicate which score scene to show*/
	private boolean isLocalShowing = true;
	/**
	 * Local is shown first, so this starts false; each arrow handler clears the other flag and
	 * sets its own only when it was not already set.
	 */
	private boolean isOnlineShowing = false;
	
	/**
	 * Before loading the other mode, each handler calls remove(getEngine()) on every entry here.
	 */
	public ArrayList<ScoreRecord> scores = new ArrayList<ScoreRecord>();
	
	public Font mFont;
	public BitmapTextureAtlas mFontTexture;
	public Font mScoreFont;
	public BitmapTextureAtlas mScoreFontTexture; 
	public Font mNameFont;
	public BitmapTextureAtlas mNameFontTexture;
	
	public BitmapTextureAtlas backgroundTexture;
	public ITextureRegion backgroundTextureRegion;
	public BitmapTextureAtlas backTexture;
	public ITextureRegion backTextureRegion;
	public BitmapTextureAtlas globalRightTexture;
	public ITextureRegion globalRightTextureRegion;
	public BitmapTextureAtlas localLeftTexture;
	public ITextureRegion localLeftTextureRegion;
	public ITextureRegion localRightTextureRegion;
	public BitmapTextureAtlas localTitleTexture;
	public ITextureRegion localTitleTextureRegion;
	public BitmapTextureAtlas globalTitleTexture;
	public ITextureRegion globalTitleTextureRegion;
	
	public BitmapTextureAtlas androidIconTexture;
	public ITextureRegion androidIconTextureRegion;
	public BitmapTextureAtlas appleIconTexture;
	public ITextureRegion appleIconTextureRegion;
	public BitmapTextureAtlas windowsIconTexture;
	public ITextureRegion windowsIconTextureRegion;
	public BitmapTextureAtlas windowsphoneIconTexture;
	public ITextureRegion windowsphoneIconTextureRegion;
	
	/**
	 * Set to null on every mode switch, just before a new score task is started.
	 */
	public String[][] SCORES;
	
	@Override
	public void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		try {
			// The task is created and executed inside runOnUiThread, so execute is always called
			// from the UI thread.
			this.runOnUiThread(new Runnable() {
				public void run() {
					getSharedPreferences("AnIndieGamePrefs", 0);
					GetScoresAsyncTask task = new GetScoresAsyncTask(LeaderboardsGameScreen.this);
				    task.execute("local");
				}
			});
		} catch (Exception ex) {
			// This catch only sees failures while posting the runnable, not failures inside run or
			// inside the task.
			ex.printStackTrace();
			
			// Fallback message drawn in the 18pt yellow font near the top of the screen.
			Text nameText = new Text(350, 60, mFont, "No scores to view", getVertexBufferObjectManager());
        	scene.attachChild(nameText);
		}
		
		// Reported finished at once, without waiting for the task; scores appear on the scene
		// later.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
		// true requests fullscreen; LANDSCAPE_SENSOR allows either landscape orientation, and the
		// ratio policy letterboxes to keep 854:480.
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Each image gets its own power-of-two atlas and is placed at offset 0,0, so each atlas
		// must be at least as large as its image.
		this.backgroundTexture = new BitmapTextureAtlas(this.getTextureManager(),1024, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.backgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundTexture, this, "background/blankbackground.png", 0, 0);
		this.backTexture = new BitmapTextureAtlas(this.getTextureManager(),256, 128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.backTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backTexture, this, "button/back.png", 0, 0);
		
		globalRightTexture = new BitmapTextureAtlas(getTextureManager(), 128, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		globalRightTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.globalRightTexture, this, "button/globalbuttonright.png", 0, 0);
		localLeftTexture = new BitmapTextureAtlas(getTextureManager(), 128, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		localLeftTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.localLeftTexture, this, "button/localbuttonleft.png", 0, 0);
		
		globalTitleTexture = new BitmapTextureAtlas(getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		globalTitleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.globalTitleTexture, this, "sprite/global_scores.png", 0, 0);
		localTitleTexture = new BitmapTextureAtlas(getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		localTitleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.localTitleTexture, this, "sprite/local_scores.png", 0, 0);
		
		// The platform icons use plain BILINEAR instead of premultiplied alpha, unlike the other
		// atlases.
		androidIconTexture = new BitmapTextureAtlas(getTextureManager(), 32, 32, TextureOptions.BILINEAR);
    	androidIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.androidIconTexture, this, "icon/android.png", 0, 0);
    	appleIconTexture = new BitmapTextureAtlas(getTextureManager(), 32, 32, TextureOptions.BILINEAR);
    	appleIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.appleIconTexture, this, "icon/apple.png", 0, 0);
    	windowsIconTexture = new BitmapTextureAtlas(getTextureManager(), 32, 32, TextureOptions.BILINEAR);
    	windowsIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.windowsIconTexture, this, "icon/windows.png", 0, 0);
    	windowsphoneIconTexture = new BitmapTextureAtlas(getTextureManager(), 32, 32, TextureOptions.BILINEAR);
    	windowsphoneIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.windowsphoneIconTexture, this, "icon/windowsphone.png", 0, 0);
		
		mFontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Status font, bold 18pt yellow; the score and name fonts below are bold 24pt black, and
		// each font has its own 256x256 atlas.
		mFont = new Font(getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 18, true, Color.YELLOW);
		
		mScoreFontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mScoreFont = new Font(getFontManager(), mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.BLACK);
		
		mNameFontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mNameFont = new Font(getFontManager(), mNameFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.BLACK);
		
		// Fonts are registered with the font manager before their atlases are loaded below.
		getEngine().getFontManager().loadFonts(mFont, mScoreFont, mNameFont);
		
		// Creating regions only records where each image sits; these load calls upload the atlases
		// so the sprites can be drawn.
		this.backgroundTexture.load();
		this.backTexture.load();
		globalRightTexture.load();
		localLeftTexture.load();
		globalTitleTexture.load();
		localTitleTexture.load();
		androidIconTexture.load();
		appleIconTexture.load();
		windowsIconTexture.load();
		windowsphoneIconTexture.load();
		mFontTexture.load();
		mScoreFontTexture.load();
		mNameFontTexture.load();
		
		// Tells the engine resources are ready so it can go on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Kept in a field so the touch handlers and the onPopulateScene fallback can attach to it.
		scene = new Scene();
	
		// Attached first so every later child draws on top of the background.
		this.backgroundSprite = new Sprite(0, 0, this.backgroundTextureRegion, getVertexBufferObjectManager());
		
		scene.attachChild(this.backgroundSprite);
		
		/* Creates back Sprite and adds an onTouchEvent handler. */
		this.backSprite = new Sprite(5, 5, this.backTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// If down action is fired
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {					
					// Fires on the down action only; the handler returns true for every action, so
					// the touch is always consumed.
					LeaderboardsGameScreen.this.finish();
				}
				return true; // Returns true if event is handled
			}
		};
		
		/* Creates local scores Sprite and adds an onTouchEvent handler. */
		this.localLeftSprite = new Sprite(10, 100, this.localLeftTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// If down action is fired
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// The local arrow is only registered while global is shown, and the
					// isLocalShowing check below still stops a reload if it is tapped in local
					// mode.
					isOnlineShowing = false;
					if (!isLocalShowing) {
						isLocalShowing = true;
						
						// Removes the global entries before the local ones are requested.
						for (ScoreRecord score : scores)
							score.remove(getEngine());
						
						// Detaching is queued on the update thread so the child list is not
						// changed while the engine walks it; the attach and register calls below
						// run immediately.
						getEngine().runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								scene.detachChild(localLeftSprite);
								scene.detachChild(globalTitleSprite);
							}
						});
						// Unregistered so the hidden arrow can no longer receive touches.
						scene.unregisterTouchArea(localLeftSprite);
						SCORES = null;
						
						// Local mode shows the local title and the right arrow that leads to
						// global.
						scene.attachChild(localTitleSprite);
						scene.attachChild(globalRightSprite);
						scene.registerTouchArea(globalRightSprite);

						try {
							// Posted to the UI thread, as in onPopulateScene, so the task is
							// executed there.
							LeaderboardsGameScreen.this.runOnUiThread(new Runnable() {
								public void run() {
									GetScoresAsyncTask task = new GetScoresAsyncTask(LeaderboardsGameScreen.this);
								    task.execute("local");
								}
							});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				return true; // Returns true if event is handled
			}
		};
		/* Creates global scores Sprite and adds an onTouchEvent handler. */
		this.globalRightSprite = new Sprite(740, 100, this.globalRightTextureRegion, this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// If down action is fired
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// Mirror of the local handler: clears the local flag, and switches only when
					// global is not already showing.
					isLocalShowing = false;
					if (!isOnlineShowing) {
						isOnlineShowing = true;
						
						for (ScoreRecord score : scores)
							score.remove(getEngine());
						
						getEngine().runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								scene.detachChild(globalRightSprite);
								scene.detachChild(localTitleSprite);
							}
						});
						// Global mode shows the global title and the left arrow, and requests the
						// "global" list.
						scene.unregisterTouchArea(globalRightSprite);
						SCORES = null;
						
						scene.attachChild(globalTitleSprite);
						scene.attachChild(localLeftSprite);
						scene.registerTouchArea(localLeftSprite);

						try {
							LeaderboardsGameScreen.this.runOnUiThread(new Runnable() {
								public void run() {
									GetScoresAsyncTask task = new GetScoresAsyncTask(LeaderboardsGameScreen.this);
								    task.execute("global");
								}
							});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				return true; // Returns true if event is handled
			}
		};
		// Both titles sit at the top; only one of them is attached at a time.
		this.localTitleSprite = new Sprite(290, 10, this.localTitleTextureRegion, this.getVertexBufferObjectManager());
		this.globalTitleSprite = new Sprite(280, 10, this.globalTitleTextureRegion, this.getVertexBufferObjectManager());
		
		// Initial layout matches the starting flags: local title and global arrow; localLeftSprite
		// exists but is not attached until the first switch.
		scene.attachChild(backSprite);
		scene.attachChild(globalRightSprite);
		scene.attachChild(localTitleSprite);
		
		// Only the back button and the visible arrow take touches at first.
		scene.registerTouchArea(backSprite);
		scene.registerTouchArea(globalRightSprite);
	
		/* Allows touch events on objects after sprite movement. */
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// Hands the built scene to the engine, which then calls onPopulateScene.
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}
}
