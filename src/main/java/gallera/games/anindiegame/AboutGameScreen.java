/*
 * Shows the app name centred over a blank background, with a back button that closes the activity,
 * on AndEngine's activity lifecycle. The engine calls onCreateEngineOptions, then
 * onCreateResources, onCreateScene and onPopulateScene, and each stage must call its callback
 * before the next one starts. The textures and font loaded in the second stage are what the scene
 * built in the third draws from.
 */
package gallera.games.anindiegame;

import android.graphics.Color;
import android.graphics.Typeface;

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
import org.andengine.ui.activity.BaseGameActivity;

/**
 * About screen: the app's name on the blank background, and a back button that returns to the
 * options screen.
 */
public class AboutGameScreen extends BaseGameActivity {

    /**
     * Size of the camera in scene units; every position, including the centring of the name text,
     * is worked out in these units whatever the device's pixel size.
     */
    private int CAMERA_WIDTH = 854;
    private int CAMERA_HEIGHT = 480;

    private Camera mCamera;
    private Scene scene;

    private BitmapTextureAtlas backgroundTexture;
    private ITextureRegion backgroundTextureRegion;
    private BitmapTextureAtlas backTexture;
    private ITextureRegion backTextureRegion;
    private BitmapTextureAtlas mFontTexture;
    private Font mFont;

    public Text nameText;

    @Override
    public EngineOptions onCreateEngineOptions() {
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // RatioResolutionPolicy keeps the 854:480 aspect ratio, so on a screen of another shape
        // the view is letterboxed rather than stretched.
        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
        backgroundTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
        backgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTexture, this, "background/blankbackground.png", 0, 0);

        backTexture = new BitmapTextureAtlas(getTextureManager(), 256, 128, TextureOptions.BILINEAR);
        backTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backTexture, this, "button/back.png", 0, 0);

        // The font gets its own atlas with premultiplied-alpha filtering; its glyphs are rendered
        // bold, 32 units high, antialiased and black.
        mFontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mFont = new Font(getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.BLACK);
        mFont.load();

        // Textures are loaded before the callback, since the scene built next draws from them.
        backgroundTexture.load();
        backTexture.load();

        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        scene = new Scene();
        // Attached first, so it is drawn behind the name and the button.
        scene.attachChild(new Sprite(0, 0, backgroundTextureRegion, this.getVertexBufferObjectManager()));

        nameText = new Text(0, 0, mFont, getString(R.string.app_name), this.getVertexBufferObjectManager());
        // Centred from its measured size: a text 200 wide and 40 high would sit at (327, 220).
        nameText.setPosition((CAMERA_WIDTH - nameText.getWidth()) / 2, (CAMERA_HEIGHT - nameText.getHeight()) / 2);
        scene.attachChild(nameText);

        Sprite backSprite = new Sprite(5, 20, backTextureRegion, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Closes on the press itself; returning true for every action also consumes the
                // move and release events that follow.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    finish();
                }
                return true;
            }
        };
        // Registering the touch area is what makes onAreaTouched fire; attaching the sprite only
        // draws it.
        scene.registerTouchArea(backSprite);
        scene.attachChild(backSprite);

        pOnCreateSceneCallback.onCreateSceneFinished(scene);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        // Nothing is added after creation, but the callback must still be called for the engine to
        // go on.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }
}
