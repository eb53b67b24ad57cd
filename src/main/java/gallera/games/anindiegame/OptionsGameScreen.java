package gallera.games.anindiegame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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

/**
 * Options screen with back, about, sound and music buttons. Each setting is shown by one of two
 * sprites (checked or unchecked), and only one of each pair is attached and registered at a time.
 */
public class OptionsGameScreen extends BaseGameActivity {

    private ITextureRegion backgroundTextureRegion;
    private BitmapTextureAtlas backgroundTexture;

    private ITextureRegion aboutTextureRegion;
    private BitmapTextureAtlas aboutTexture;
    
    private ITextureRegion backTextureRegion;
    private BitmapTextureAtlas backTexture;

    private Sprite backSprite;
    private Sprite aboutSprite;
    private Scene scene;

    private int CAMERA_WIDTH = 854;
    private int CAMERA_HEIGHT = 480;
    
    // Used for checking preferences
    SharedPreferences prefs;

    private ITextureRegion musicCheckedTextureRegion;
    private BitmapTextureAtlas musicCheckedTexture;
    
    private ITextureRegion musicUncheckedTextureRegion;
    private BitmapTextureAtlas musicUncheckedTexture;
    
    private ITextureRegion soundCheckedTextureRegion;
    private ITextureRegion soundUncheckedTextureRegion;
    private BitmapTextureAtlas soundCheckedTexture;
    private BitmapTextureAtlas soundUncheckedTexture;
    private Camera mCamera;
    
    private Sprite soundUncheckedSprite;
    private Sprite soundCheckedSprite;
    
    private Sprite musicUncheckedSprite;
    private Sprite musicCheckedSprite;
    
    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        // Nothing to add here, because the whole scene is built in onCreateScene.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        //get the shared preferences
        prefs = this.getSharedPreferences("AnIndieGamePrefs", Context.MODE_PRIVATE);
        
        // setup the properties of the camera and engine options
        mCamera = new Camera(0, 0, CAMERA_WIDTH , CAMERA_HEIGHT);
        // true requests fullscreen. RatioResolutionPolicy keeps the 854x480 aspect ratio on any
        // display, and all sprite positions are in these camera units.
        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH , CAMERA_HEIGHT ), mCamera);
    }

    /**
     * Loads any graphics the game will use called in the AndEngine Lifecycle.
     */
    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
        
        //load the background image and backings
        backgroundTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
        backgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTexture, this, "background/blankbackground.png", 0, 0);
        
        // load the checked and unchecked textures/regions
        soundCheckedTexture = new BitmapTextureAtlas(getTextureManager(), 512, 128, TextureOptions.BILINEAR);
        soundCheckedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(soundCheckedTexture, this, "button/sound_checked.png", 0, 0);
        
        soundUncheckedTexture = new BitmapTextureAtlas(getTextureManager(), 512, 128, TextureOptions.BILINEAR);
        soundUncheckedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(soundUncheckedTexture, this, "button/sound_unchecked.png", 0, 0);
        
        musicCheckedTexture = new BitmapTextureAtlas(getTextureManager(), 512, 128, TextureOptions.BILINEAR);
        musicCheckedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(musicCheckedTexture, this, "button/music_checked.png", 0, 0);
        
        musicUncheckedTexture = new BitmapTextureAtlas(getTextureManager(), 512, 128, TextureOptions.BILINEAR);
        musicUncheckedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(musicUncheckedTexture, this, "button/music_unchecked.png", 0, 0);
        
        // load the back and about textures/regs
        backTexture = new BitmapTextureAtlas(getTextureManager(), 256, 128, TextureOptions.BILINEAR);
        backTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backTexture, this, "button/back.png", 0, 0);
        
        aboutTexture = new BitmapTextureAtlas(getTextureManager(), 512, 128, TextureOptions.BILINEAR);
        aboutTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(aboutTexture, this, "button/aboutbutton.png", 0, 0);
        
        // Regions are created first and then each atlas is uploaded with load(). An atlas that is
        // never loaded leaves its sprites without a texture.
        backgroundTexture.load();
        aboutTexture.load();
        backTexture.load();
        soundUncheckedTexture.load();
        soundCheckedTexture.load();
        musicUncheckedTexture.load();
        musicCheckedTexture.load();
        
        //call back to indicate that the callback is finished
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    /**
     * creates any graphics the game will use, after resources have been loaded.
     */
    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)throws Exception {
        scene = new Scene();    //make a new scene
        scene.setBackgroundEnabled(true);   //enable the background for the scene
        // Attached before every button, so it is drawn underneath them.
        scene.attachChild(new Sprite(0, 0, backgroundTextureRegion, this.getVertexBufferObjectManager()));

        //the back sprite goes to the previous screen (the menu)
        backSprite = new Sprite(5, 20, backTextureRegion, this.getVertexBufferObjectManager()) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // if a finger is pressing the button
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    // react to the touch using android methods to go back to
                    // the menu
                    finish();
                }

                // Returning true consumes every touch action on the button, not only ACTION_DOWN.
                return true;
            }
        };
        
        // the sound checked sprite responds to a touch and checks off sound and exits sound
        soundCheckedSprite = new Sprite((CAMERA_WIDTH - soundCheckedTextureRegion.getWidth()) / 2,
                (CAMERA_HEIGHT - soundCheckedTextureRegion.getHeight()) / 2 - 90, soundCheckedTextureRegion, this.getVertexBufferObjectManager()) {
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                
                // if a finger is pressing the button
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    SharedPreferences.Editor edit;
                    boolean isCommited;
                    edit = prefs.edit();    //create an edit object to modify the preferences
                    edit.putBoolean("enableSound", false);   // turn off sound since it was just unchecked
                    isCommited = false;     // not commited yet

                    // loop until the edit is successful commited
                    while (!isCommited) {
                        isCommited = edit.commit();
                    }

                    // runs the following code on the engine update thread, detaches the soundCheckedSprite
                    getEngine().runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            // detachChild and unregister this sprite, replace it with the unchecked
                            scene.detachChild(soundCheckedSprite);
                            scene.unregisterTouchArea(soundCheckedSprite);
                        }
                    });

                    // add the other sprite to the scene and register it
                    scene.attachChild(soundUncheckedSprite);
                    scene.registerTouchArea(soundUncheckedSprite);
                }

                return true;
            }
            
        };
        
        // the sound unchecked sprite responds to a touch and checks on sound and exits sound uncheck
        soundUncheckedSprite = new Sprite((CAMERA_WIDTH - soundUncheckedTextureRegion.getWidth()) / 2,
                (CAMERA_HEIGHT - soundUncheckedTextureRegion.getHeight()) / 2 - 90, soundUncheckedTextureRegion, this.getVertexBufferObjectManager()) {
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // if a finger is pressing the button
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    SharedPreferences.Editor edit;
                    boolean isCommited;
                    edit = prefs.edit();
                    edit.putBoolean("enableSound", true);   // turn on the sound since it was just checked
                    isCommited = false;
                    while (!isCommited) {
                        isCommited = edit.commit();
                    }

                    getEngine().runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                         // detachChild and unregister this sprite, replace it with the checked
                            scene.detachChild(soundUncheckedSprite);
                            scene.unregisterTouchArea(soundUncheckedSprite);
                        }
                    });
                    scene.attachChild(soundCheckedSprite);
                    scene.registerTouchArea(soundCheckedSprite);
                }

                return true;
            }
            
        };
        
        // the music checked sprite responds to a touch and checks off music and exits music
        musicCheckedSprite = new Sprite((CAMERA_WIDTH - musicCheckedTextureRegion.getWidth()) / 2,
                (CAMERA_HEIGHT - musicCheckedTextureRegion.getHeight()) / 2, musicCheckedTextureRegion, this.getVertexBufferObjectManager()) {
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // if a finger is pressing the button
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    SharedPreferences.Editor edit;
                    edit = prefs.edit();
                    edit.putBoolean("enableMusic", false);   // turn off the music since it was just unchecked
                    edit.commit();
                    
                    getEngine().runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                         // detachChild and unregister this sprite, replace it with the unchecked
                            scene.detachChild(musicCheckedSprite);
                            scene.unregisterTouchArea(musicCheckedSprite);
                        }
                    });
                    scene.attachChild(musicUncheckedSprite);
                    scene.registerTouchArea(musicUncheckedSprite);
                }

                return true;
            }
            
        };
        
        // the music unchecked sprite responds to a touch and checks on music and exits music uncheck
        musicUncheckedSprite = new Sprite((CAMERA_WIDTH - musicUncheckedTextureRegion.getWidth()) / 2,
                (CAMERA_HEIGHT - musicUncheckedTextureRegion.getHeight()) / 2, musicUncheckedTextureRegion, this.getVertexBufferObjectManager()) {
            
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // if a finger is pressing the button
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    SharedPreferences.Editor edit;
                    edit = prefs.edit();
                    edit.putBoolean("enableMusic", true); // turn on music since it was JUST checked
                    edit.commit();
                    
                    getEngine().runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                         // detachChild and unregister this sprite, replace it with the checked
                            scene.detachChild(musicUncheckedSprite);
                            scene.unregisterTouchArea(musicUncheckedSprite);
                        }
                    });
                    
                    scene.attachChild(musicCheckedSprite);
                    scene.registerTouchArea(musicCheckedSprite);
                }

                return true;
            }
            
        };
        
        // the about sprite responds to touches and launches the about screen
        aboutSprite = new Sprite(CAMERA_WIDTH - aboutTextureRegion.getWidth() - 120, CAMERA_HEIGHT - aboutTextureRegion.getHeight() - 60,
                aboutTextureRegion, this.getVertexBufferObjectManager()) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // if a finger is pressing the button
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    // Opens the about screen on top of this one. This screen stays open, so
                    // leaving the about screen returns here.
                    Intent mainIntent = new Intent(OptionsGameScreen.this, AboutGameScreen.class);   // properties of the context and the screen to launch
                    OptionsGameScreen.this.startActivity(mainIntent);  // launch the screen
                }

                return true;
            }

        };

        // register touch areas and attach the sprites to the scene
        scene.registerTouchArea(backSprite);
        scene.attachChild(backSprite);
        scene.registerTouchArea(aboutSprite);
        scene.attachChild(aboutSprite);
        
        // Both settings default to true when the key is absent, so the first visit shows both
        // buttons checked. The saved value decides which sprite of each pair starts attached, and
        // the touch handlers keep that one-of-two rule afterwards.
        boolean isSoundEnabled = prefs.getBoolean("enableSound", true);
        boolean isMusicEnabled = prefs.getBoolean("enableMusic", true);
        // if the music is off, attach and register the unchecked button
        if (!isMusicEnabled ) {
            scene.attachChild(musicUncheckedSprite);
            scene.registerTouchArea(musicUncheckedSprite);
            
        } else {
        // music on initially, register and attach the checked button
            scene.attachChild(musicCheckedSprite);
            scene.registerTouchArea(musicCheckedSprite);
        }
        
        // if the sound is off, attach and register the unchecked button
        if (!isSoundEnabled) {
            scene.attachChild(soundUncheckedSprite);
            scene.registerTouchArea(soundUncheckedSprite);
            
        } else {
         // sound on initially, register and attach the checked button
            scene.attachChild(soundCheckedSprite);
            scene.registerTouchArea(soundCheckedSprite);
        }
        
       pOnCreateSceneCallback.onCreateSceneFinished(scene);
    }
}
