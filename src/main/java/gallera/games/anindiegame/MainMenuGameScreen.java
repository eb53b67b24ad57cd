/*
 * Runs the game's main menu as an AndEngine activity: it sets up a landscape camera, loads one
 * texture atlas per menu image and a looping theme track, and then places touchable sprites that
 * each open another screen or a web page. A shared preferences file carries state across launches:
 * the music and sound switches, whether the tutorial has been offered, and the last version whose
 * what's-new note was shown. The engine calls onCreateEngineOptions, onCreateResources,
 * onCreateScene and onPopulateScene in that order. The track is torn down in onPause and rebuilt
 * in onResumeGame. Dialogs are built by id in onCreateDialog and are requested from the UI thread.
 */
package gallera.games.anindiegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class MainMenuGameScreen extends BaseGameActivity {
	public static final String MM_APID = "YOUR_MM_APID";
	
	public static int QUIT = -1;
	
	private static final int MENU_START = 0;
	private static final int MENU_VIEW_SCORES = MENU_START + 1;
	private static final int MENU_OPTIONS = MENU_VIEW_SCORES + 1;
	private static final int MENU_MUSEUM = MENU_OPTIONS + 1;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; they only need to differ
	 * from one another.
	 */
	private static final int COMING_SOON_DIALOG = 1;
	private static final int WHATS_NEW_DIALOG = 0;
	
	private static final int TUTORIAL_DIALOG = 5;
	
	/**
	 * Virtual screen size in scene units. Sprite positions below are laid out against 854 by 480,
	 * and the ratio resolution policy scales this to the device while keeping the 854:480 shape.
	 */
	private int CAMERA_WIDTH = 854;
	private int CAMERA_HEIGHT = 480;
	
	private Camera mCamera;
	private Scene scene;
	
	private BitmapTextureAtlas startTexture;
	private ITextureRegion startTextureRegion;
	
	public Sprite startSprite;
	
	private BitmapTextureAtlas backgroundTexture;
	private ITextureRegion backgroundTextureRegion;
	private BitmapTextureAtlas bwGearsTexture;
	private ITextureRegion bwGearsTextureRegion;
	public Sprite backgroundSprite;
	public Sprite bwGearsSprite;
	
	private BitmapTextureAtlas optionsTexture;
	private ITextureRegion optionsTextureRegion;
	public Sprite optionsSprite;
	private BitmapTextureAtlas viewScoresTexture;
	private ITextureRegion viewScoresTextureRegion;
	public Sprite leaderboardsSprite;
	private BitmapTextureAtlas museumTexture;
	private ITextureRegion museumTextureRegion;
	public Sprite museumSprite;
	private BitmapTextureAtlas achievementsTexture;
	private ITextureRegion achievementsTextureRegion;
	public Sprite achievementsSprite;
	/**
	 * Filled lazily from the preferences file by whichever callback needs it first, because
	 * onCreateEngineOptions reads the same file through a local variable and leaves this field
	 * null.
	 */
	private SharedPreferences prefs;
	
	/**
	 * Looping theme track; it is set to null after release so that onResumeGame knows it has to
	 * build a fresh one.
	 */
	private Music BGMSound;
	
	/**
	 * Mirrors the stored tutorialPrompted flag. While it is false, the start button offers the
	 * tutorial instead of going straight to the level.
	 */
	public boolean isTutorialPrompted = false;
	
	private boolean isSoundEnabled = false;
	private boolean isMusicEnabled = false;
	
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alertDialog = null;
        switch (id) {
           case TUTORIAL_DIALOG:
               alertDialog = new AlertDialog.Builder(MainMenuGameScreen.this)
               .setTitle("Tutorial?")
               .setIcon(R.drawable.android)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
               // Both answers mark the prompt as done, in the file and in the field, so the start
               // button skips the dialog from then on; only the screen started differs. commit
               // writes synchronously before the next activity starts.
               public void onClick(DialogInterface dialog, int whichButton) {
            	   if(prefs == null) {
            		   prefs = getSharedPreferences("AnIndieGamePrefs", Activity.MODE_PRIVATE);
            	   }
            	   
            	   SharedPreferences.Editor editor = prefs.edit();
            	   editor.putBoolean("tutorialPrompted", true);
					editor.commit();
					
					isTutorialPrompted = true;
					
        			Intent iStart = new Intent(MainMenuGameScreen.this.getBaseContext(), TutorialLevel.class);
        			MainMenuGameScreen.this.startActivity(iStart);
               }
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int whichButton) {
            	   if(prefs == null) {
            		   prefs = getSharedPreferences("AnIndieGamePrefs", Activity.MODE_PRIVATE);
            	   }
            	   
            	   SharedPreferences.Editor editor = prefs.edit();
            	   editor.putBoolean("tutorialPrompted", true);
					editor.commit();
					
					isTutorialPrompted = true;
					
        			// Declining leads to the regular level, the same place the start button goes
        			// once the prompt has been answered.
        			Intent iStart = new Intent(MainMenuGameScreen.this.getBaseContext(), GameLevel.class);
        			MainMenuGameScreen.this.startActivity(iStart);
               }
               })
               .setMessage("Would you like to play a quick tutorial before getting into the game? " +
               		"Find the question mark in-game to play the tutorial any other time.")
               .create();
               break;
           case WHATS_NEW_DIALOG:
               alertDialog = new AlertDialog.Builder(MainMenuGameScreen.this)
               .setTitle(R.string.whats_new_dialog_title)
               .setIcon(R.drawable.android)
               .setPositiveButton(R.string.whats_new_dialog_ok,
               new DialogInterface.OnClickListener() {
               // Nothing to do here; pressing the button only closes the dialog.
               public void onClick(DialogInterface dialog, int whichButton) {
               }
               })
               .setMessage(R.string.whats_new_dialog_message)
               .create();
               break;
           case COMING_SOON_DIALOG:
               alertDialog = new AlertDialog.Builder(MainMenuGameScreen.this)
               .setTitle("No Entrance!")
               .setIcon(android.R.drawable.ic_dialog_alert)
               .setPositiveButton(R.string.whats_new_dialog_ok, null)
               .setMessage("Sorry the Museum is closed for maintenance. Will be open soon!")
               .create();
        }
        return alertDialog;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	try {
			if(isMusicEnabled && BGMSound != null && BGMSound.isPlaying()) {
				BGMSound.stop();
				BGMSound.release();
				BGMSound = null;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
    	
    }
    
	@Override
	public void onResumeGame() {
		super.onResumeGame();

		try {
			if (prefs == null) {
				prefs = getSharedPreferences("AnIndieGamePrefs",
						Activity.MODE_PRIVATE);
			}
			
			isMusicEnabled = prefs.getBoolean("enableMusic", true);
			
			if(isMusicEnabled) {
				if(BGMSound == null) {
					// The factory's base path is static, so it is set again before loading; the
					// file then resolves as bgm/maintheme.mp3.
					MusicFactory.setAssetBasePath("bgm/");
			        try {
			                BGMSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "maintheme.mp3");
			                BGMSound.setLooping(true);
			        } catch (final IOException e) { }
				}
			
		        if(!BGMSound.isPlaying())
				BGMSound.play();
			} else {
				if(BGMSound != null && BGMSound.isPlaying()) {
					BGMSound.stop();
					BGMSound.release();
					BGMSound = null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back ends this activity, yet the key still goes on to the default handler; other keys
    	// pass straight through.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
    	}
    	
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onPopulateScene(Scene sceneToPopulate, OnPopulateSceneCallback callback) throws Exception {
		runOnUiThread(new Runnable() {
           public void run() {
			if(prefs == null) {
				prefs = getSharedPreferences("AnIndieGamePrefs", Activity.MODE_PRIVATE);
			}
			
			int lastVersion = prefs.getInt("lastVersion", 0);
			
			// Show the what's new dialog once for this version
			if(Math.abs(lastVersion) < Math.abs(1)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("lastVersion", 1);
				editor.commit();
				
				showDialog(WHATS_NEW_DIALOG);
			}
           }
		});
		callback.onPopulateSceneFinished();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// First engine callback. It reads the audio and tutorial flags before anything loads, and
		// asks for a fullscreen landscape view that follows the sensor between both landscape
		// sides.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
		SharedPreferences prefs = getSharedPreferences("AnIndieGamePrefs",
			Activity.MODE_PRIVATE);

		isSoundEnabled = prefs.getBoolean("enableSound", true);
		isMusicEnabled = prefs.getBoolean("enableMusic", true);
		isTutorialPrompted = prefs.getBoolean("tutorialPrompted", false);
		
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		// Music has to be requested here for mEngine.getMusicManager to provide a manager when the
		// track is created.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		
		return engineOptions;
	}
	
	@Override
	public void onCreateResources(OnCreateResourcesCallback callback) throws Exception {
		// Each image gets its own atlas and sits at 0,0 in it. The atlas sizes are powers of two
		// and must be large enough to hold the image they carry.
		backgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundTexture, this, "background/mainmenubackground.png", 0, 0);
		
		bwGearsTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bwGearsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bwGearsTexture, this, "button/bw_gears.png", 0, 0);
		
		achievementsTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		achievementsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.achievementsTexture, this, "button/achievements.png", 0, 0);
		
		startTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		startTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.startTexture, this, "button/startbutton.png", 0, 0);
		
		viewScoresTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		viewScoresTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.viewScoresTexture, this, "button/scoresbutton.png", 0, 0);
		
		optionsTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		optionsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.optionsTexture, this, "button/optionsbutton.png", 0, 0);
		
		museumTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		museumTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.museumTexture, this, "button/museumbutton.png", 0, 0);
		
		// The track is first created here. If the asset cannot be read, the IOException is
		// swallowed and BGMSound stays null.
		MusicFactory.setAssetBasePath("bgm/");
        try {
                BGMSound = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "maintheme.mp3");
                BGMSound.setLooping(true);
        } catch (final IOException e) { }
        
		// The regions are defined above, but their images reach the texture manager only when each
		// atlas is loaded.
		backgroundTexture.load();
		
		startTexture.load();
		
		viewScoresTexture.load();
		
		museumTexture.load();
		
		optionsTexture.load();
		
		bwGearsTexture.load();
		
		achievementsTexture.load();
		
		callback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback callback) throws Exception {
		// Places the background at the origin and the four menu buttons in a two-by-two grid, at x
		// 75 and 450 and at y 150 and 250.
		scene = new Scene();
		scene.setBackgroundEnabled(true);
		backgroundSprite = new Sprite(0, 0, this.backgroundTextureRegion, getVertexBufferObjectManager());
		scene.attachChild(backgroundSprite);
		
		startSprite = new Sprite(75, 300 / 2, this.startTextureRegion, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {

				// Only the press triggers an action. Returning true consumes every event on the
				// button, so moves and releases do nothing more.
				if (sceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(isTutorialPrompted == false) {
						// showDialog must run on the UI thread, so the request is posted there
						// from the touch handler.
						runOnUiThread(new Runnable() {
			               public void run() {
			            	  MainMenuGameScreen.this.showDialog(TUTORIAL_DIALOG);
			               }
						});
					} else {	
						Intent iStart = new Intent(MainMenuGameScreen.this.getBaseContext(), GameLevel.class);
						MainMenuGameScreen.this.startActivity(iStart);
					}
				}
				return true;
			}
		};
		
		leaderboardsSprite = new Sprite(75, 500 / 2, this.viewScoresTextureRegion, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				
				if (sceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					Intent iScores = new Intent(MainMenuGameScreen.this.getBaseContext(), LeaderboardsGameScreen.class);
					MainMenuGameScreen.this.startActivity(iScores);
				}
				
				return true;
			}
		};
		
		optionsSprite = new Sprite(450, 300 / 2, this.optionsTextureRegion, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				
				if (sceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {	
					Intent iOptions = new Intent(MainMenuGameScreen.this.getBaseContext(), OptionsGameScreen.class);
					MainMenuGameScreen.this.startActivity(iOptions);
				}
				
				return true;
			}
		};
		
		museumSprite = new Sprite(450, 500 / 2, this.museumTextureRegion, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				
				if (sceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {	
					Intent iMuseum = new Intent(MainMenuGameScreen.this.getBaseContext(), MuseumGameScreen.class);
					MainMenuGameScreen.this.startActivity(iMuseum);
				}
				
				return true;
			}
		};
		
		// Bottom-left corner with a 5-unit margin: y is 480 minus the image height minus 5, so an
		// image 100 units tall would sit at y 375.
		bwGearsSprite = new Sprite(5, CAMERA_HEIGHT - this.bwGearsTextureRegion.getHeight() - 5, this.bwGearsTextureRegion, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				
				if (sceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					Uri uriUrl = Uri.parse("http://gamestudio.example");
					// ACTION_VIEW hands the address to whichever installed app handles web links.
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
					MainMenuGameScreen.this.startActivity(launchBrowser);
				}
				return true;
			}
		};
		
		achievementsSprite = new Sprite(400 - achievementsTextureRegion.getWidth() / 2, 350, this.achievementsTextureRegion, getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {

				if (sceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					Intent iMuseum = new Intent(MainMenuGameScreen.this.getBaseContext(), MuseumGameScreen.class);
					MainMenuGameScreen.this.startActivity(iMuseum);
				}
				
				return true;
			}
		};

		scene.attachChild(startSprite);
		scene.registerTouchArea(startSprite);
		
		scene.registerTouchArea(leaderboardsSprite);
		scene.attachChild(leaderboardsSprite);
		
		scene.registerTouchArea(optionsSprite);
		scene.attachChild(optionsSprite);
		
		scene.registerTouchArea(museumSprite);
		scene.attachChild(museumSprite);
		
		scene.registerTouchArea(bwGearsSprite);
		scene.attachChild(bwGearsSprite);
		
		// Once a press lands on a button, the rest of that gesture is routed to the same button,
		// even if the finger slides off it.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		
		callback.onCreateSceneFinished(scene);
	}
}
