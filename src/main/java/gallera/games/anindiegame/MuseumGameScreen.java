/*
 * Runs a shop screen in which the player spends saved gems and gold idols to unlock four upgrades:
 * a shield, a score bonus, a double jump and a second track. The engine drives it in order:
 * onCreateEngineOptions loads balances and owned flags from shared preferences, onCreateResources
 * loads every texture and the font, and onCreateScene builds the sprites. The touch handlers on
 * those sprites all read and write the activity's fields. Touching an item marks it selected and
 * shows its description, plus either its price and a purchase button or a purchased badge. The
 * purchase button charges the selected item's price, saves balances and ownership to the same
 * preferences, and swaps the button for the badge.
 */
package gallera.games.anindiegame;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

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
 * Shop activity whose item, purchase and back sprites are built in onCreateScene as anonymous
 * Sprite subclasses; their onAreaTouched handlers share the balance, ownership and selection
 * fields below, so all screen state lives in this one instance.
 */
public class MuseumGameScreen extends BaseGameActivity {

	// ===========================================================
	// Constants
	// ===========================================================

	public final int DIALOG_MUSEUM = 0;
	/**
	 * Logical screen size in pixels; every right-aligned position in onCreateScene is computed as
	 * an offset from CAMERA_WIDTH, so changing it moves the price and balance rows with it.
	 */
	private int CAMERA_WIDTH = 854;
	private int CAMERA_HEIGHT = 480;
	// ===========================================================
	// Fields
	// ===========================================================

	public boolean isSoundEnabled = false;

	/**
	 * Built in onCreateScene and handed to the engine through its callback; every sprite and text
	 * on this screen is a child of it.
	 */
	private Scene scene;
	/**
	 * Created in onCreateEngineOptions before the engine options that reference it, covering the
	 * full CAMERA_WIDTH by CAMERA_HEIGHT area from the origin.
	 */
	private Camera mCamera;

	/**
	 * Each atlas/region pair holds one image loaded from assets at offset 0,0; the atlas size must
	 * be at least as large as the image, and the region is what sprites draw from.
	 */
	private BitmapTextureAtlas backTexture;
	private ITextureRegion backTextureRegion;

	private BitmapTextureAtlas museumBackgroundTexture;
	private ITextureRegion museumBackgroundTextureRegion;
	/**
	 * Placed 20 pixels down from the top so the balance row at y 0 to 15 sits above it.
	 */
	public Sprite museumBackgroundSprite;

	private BitmapTextureAtlas itemBackgroundTexture;
	private ITextureRegion itemBackgroundTextureRegion;

	private BitmapTextureAtlas shieldTexture;
	private ITextureRegion shieldTextureRegion;

	private BitmapTextureAtlas bonusThousandDescTexture;
	private ITextureRegion bonusThousandDescTextureRegion;

	private BitmapTextureAtlas newTrackDescTexture;
	private ITextureRegion newTrackDescTextureRegion;

	private BitmapTextureAtlas doubleJumpDescTexture;
	private ITextureRegion doubleJumpDescTextureRegion;

	private BitmapTextureAtlas purchasedTexture;
	private ITextureRegion purchasedTextureRegion;

	private BitmapTextureAtlas goldIdolIconTexture;
	private ITextureRegion goldIdolIconTextureRegion;

	private BitmapTextureAtlas gemIconTexture;
	private ITextureRegion gemIconTextureRegion;

	private BitmapTextureAtlas newTrackTexture;
	private ITextureRegion newTrackTextureRegion;

	private BitmapTextureAtlas doubleJumpTexture;
	private ITextureRegion doubleJumpTextureRegion;

	private BitmapTextureAtlas thousandBonusTexture;
	private ITextureRegion thousandBonusTextureRegion;

	private BitmapTextureAtlas shieldDescTexture;
	private ITextureRegion shieldDescTextureRegion;

	private BitmapTextureAtlas detailsPaneTexture;
	private ITextureRegion detailsPaneTextureRegion;

	private BitmapTextureAtlas purchaseButtonTexture;
	private ITextureRegion purchaseButtonTextureRegion;

	/**
	 * Backing atlas for the glyphs of mFont; it is loaded together with the other textures in
	 * onCreateResources.
	 */
	public BitmapTextureAtlas mFontTexture;
	public Font mFont;

	/**
	 * Both sprites are placed at 520,400, so the handlers keep at most one of them visible at a
	 * time; only purchaseSprite is registered as a touch area.
	 */
	private Sprite purchasedSprite;
	private Sprite purchaseSprite;

	/**
	 * Price icons and their counts in the details pane; they stay hidden until an item the player
	 * does not own is selected.
	 */
	private Sprite gemCostSprite;
	private Sprite goldIdolCostSprite;

	/**
	 * The price texts are rewritten by each item handler with that item's price, while the current
	 * balance texts are rewritten only after a purchase.
	 */
	public Text gemCostText;
	public Text goldIdolCostText;
	public Text currentGemText;
	public Text currentGoldIdolText;

	/**
	 * Each upgrade has an icon sprite and an item-background sprite underneath it; both are touch
	 * areas with identical handlers, so a touch on either selects the same item.
	 */
	private Sprite shieldSprite;
	private Sprite shieldItemSprite;

	private Sprite newTrackSprite;
	private Sprite newTrackItemSprite;

	private Sprite doubleJumpSprite;
	private Sprite doubleJumpItemSprite;

	private Sprite thousandBonusSprite;
	private Sprite thousandBonusItemSprite;

	/**
	 * Four description images drawn at the same spot; the item handlers make exactly one visible,
	 * matching the selected item.
	 */
	private Sprite shieldDescSprite;
	private Sprite bonusThousandDescSprite;
	private Sprite newTrackDescSprite;
	private Sprite doubleJumpDescSprite;

	/**
	 * Opened once in onCreateEngineOptions and reused by the purchase handler, so reads and writes
	 * use the same preference file and keys.
	 */
	private SharedPreferences prefs;

	/**
	 * In-memory balances loaded from the "gems" and "idols" keys; the purchase handler deducts
	 * from them and writes them back on every purchase.
	 */
	public int currentGems = 0;
	public int currentGoldIdols = 0;

	/**
	 * Ownership flags loaded from preferences; once true they are never reset here, and they
	 * decide whether an item shows its price or the purchased badge.
	 */
	private boolean hasShield = false;
	private boolean hasDoubleJump = false;
	private boolean hasBonusThousand = false;
	private boolean hasNewTrack = false;
	/**
	 * Selection flags; all are false until an item is touched, and every item handler sets its own
	 * flag and clears the other three, so at most one is true.
	 */
	private boolean hasShieldSelected = false;
	private boolean hasDoubleJumpSelected = false;
	private boolean hasBonusThousandSelected = false;
	private boolean hasNewTrackSelected = false;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public EngineOptions onCreateEngineOptions() {

		// The camera must exist before the EngineOptions below, which take it as an argument.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// Preferences are read here rather than in onCreateScene because this is the first
		// lifecycle callback, so balances are ready when the balance texts are built.
		prefs = getSharedPreferences("AnIndieGamePrefs", Context.MODE_PRIVATE);
		isSoundEnabled = prefs.getBoolean("enableSound", true);
		// The keys differ from the field names; the purchase handler writes back to these exact
		// keys, so a rename here must be matched there.
		hasShield = prefs.getBoolean("hasShield",false);
		hasDoubleJump = prefs.getBoolean("unlockedDoubleJump", false);
		hasBonusThousand = prefs.getBoolean("hasThousandBonus",false);
		hasNewTrack = prefs.getBoolean("unlockedTrack2",false);
		// Missing keys default to zero gems and zero idols, which leaves every price check in the
		// purchase handler failing until the player has earned some.
		currentGems = prefs.getInt("gems",0);
		currentGoldIdols = prefs.getInt("idols",0);
		// Full screen in landscape that follows the sensor; RatioResolutionPolicy keeps the
		// 854:480 aspect ratio on any device, so the fixed coordinates used later stay in
		// proportion.
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
					throws Exception {

		// The background gets a 1024 by 512 atlas because it is wider than 512; the atlas must
		// cover the whole asset at offset 0,0.
		this.museumBackgroundTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		this.museumBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.museumBackgroundTexture, this, "background/museumbackground.png", 0, 0);

		// One item-background image serves all four items; the four background sprites share this
		// single region.
		this.itemBackgroundTexture = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		this.itemBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.itemBackgroundTexture, this, "button/item_button.png", 0, 0);

		this.thousandBonusTexture = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		this.thousandBonusTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.thousandBonusTexture, this, "icon/bonus_thousand.png", 0, 0);

		this.doubleJumpTexture = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		this.doubleJumpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.doubleJumpTexture, this, "icon/double_jump.png", 0, 0);

		this.newTrackTexture = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		this.newTrackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.newTrackTexture, this, "icon/new_track.png", 0, 0);

		this.shieldTexture = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		this.shieldTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.shieldTexture, this, "icon/shield.png", 0, 0);

		this.detailsPaneTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		this.detailsPaneTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.detailsPaneTexture, this, "sprite/details_pane.png", 0, 0);

		// The small icons and buttons use premultiplied-alpha filtering, while the background,
		// item, pane and font atlases use plain bilinear filtering.
		this.gemIconTexture = new BitmapTextureAtlas(getTextureManager(),64,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.gemIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gemIconTexture, this, "icon/gemicon.png", 0, 0);

		this.goldIdolIconTexture = new BitmapTextureAtlas(getTextureManager(),64,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.goldIdolIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.goldIdolIconTexture, this, "icon/goldenidolicon.png", 0, 0);
		
		this.backTexture = new BitmapTextureAtlas(getTextureManager(),256,128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.backTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backTexture, this, "button/back.png", 0, 0);

		this.purchaseButtonTexture = new BitmapTextureAtlas(getTextureManager(),512,128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.purchaseButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.purchaseButtonTexture, this, "button/purchase_button.png", 0, 0);

		this.purchasedTexture = new BitmapTextureAtlas(getTextureManager(),256,128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.purchasedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.purchasedTexture, this, "sprite/purchased.png", 0, 0);

		// The four description atlases are 512 by 256 each; the description sprites are positioned
		// from the shield region's width, so these images are expected to share a size.
		this.shieldDescTexture = new BitmapTextureAtlas(getTextureManager(),512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.shieldDescTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.shieldDescTexture, this, "sprite/shielddesc.png", 0, 0);
		
		this.bonusThousandDescTexture = new BitmapTextureAtlas(getTextureManager(),512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.bonusThousandDescTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bonusThousandDescTexture, this, "sprite/bonusthousanddesc.png", 0, 0);

		this.newTrackDescTexture = new BitmapTextureAtlas(getTextureManager(),512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.newTrackDescTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.newTrackDescTexture, this, "sprite/tracktwodesc.png", 0, 0);
		
		this.doubleJumpDescTexture = new BitmapTextureAtlas(getTextureManager(),512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.doubleJumpDescTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.doubleJumpDescTexture, this, "sprite/doublejumpdesc.png", 0, 0);
		
		
		// The font renders bold default typeface glyphs at size 24 in white into its own 256 by
		// 256 atlas; since glyphs are white, setColor later tints them red or yellow.
		mFontTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256,TextureOptions.BILINEAR);
		mFont = new Font(getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE);
		mFont.load();

		// Regions above only describe where images go; each atlas must be loaded before the scene
		// draws, otherwise its sprites render without their image. The order of these calls does
		// not matter.
		this.museumBackgroundTexture.load();
		this.purchasedTexture.load();
		this.doubleJumpDescTexture.load();
		this.newTrackDescTexture.load();
		this.bonusThousandDescTexture.load();
		this.shieldDescTexture.load();
		this.mFontTexture.load();
		this.purchaseButtonTexture.load();
		this.backTexture.load();
		this.gemIconTexture.load();
		this.goldIdolIconTexture.load();
		this.itemBackgroundTexture.load();
		this.detailsPaneTexture.load();
		this.newTrackTexture.load();
		this.shieldTexture.load();
		this.thousandBonusTexture.load();
		this.doubleJumpTexture.load();
		 
		
		// Tells the engine resources are done, which lets it move on to onCreateScene; without
		// this call the lifecycle stops here.
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		this.scene = new Scene();

		// Added first so everything attached afterwards is drawn on top of it.
		museumBackgroundSprite = new Sprite(0,20,museumBackgroundTextureRegion, this.getVertexBufferObjectManager());
		this.scene.attachChild(museumBackgroundSprite);
		
		// Right-aligned against the screen edge by subtracting the pane image's width from
		// CAMERA_WIDTH; the price and description sprites are laid over this pane.
		final Sprite detailsPaneSprite = new Sprite(CAMERA_WIDTH-detailsPaneTextureRegion.getWidth(),0,detailsPaneTextureRegion, this.getVertexBufferObjectManager());
		detailsPaneSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.scene.attachChild(detailsPaneSprite);
		
		// Gem price icon sits 120 pixels plus its own width left of the right edge at y 300; for a
		// 64-pixel-wide icon that is x 670, with its count text to its right at x 734.
		gemCostSprite = new Sprite(CAMERA_WIDTH - gemIconTextureRegion.getWidth() - 120, 300,gemIconTextureRegion,this.getVertexBufferObjectManager());
		gemCostSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// "Score:XXXXXXXX".length() is 14, which sets how many characters the Text can hold; price
		// strings such as "X 150" use five.
		gemCostText = new Text(CAMERA_WIDTH - 120,320, this.mFont, "X 0","Score:XXXXXXXX".length(), this.getVertexBufferObjectManager());
		gemCostText.setColor(1, 0, 0);
		
		// The gold idol price pair sits 140 pixels further left than the gem pair (offsets 260 and
		// 120) on the same rows, y 300 for the icon and y 320 for the text.
		goldIdolCostSprite = new Sprite(CAMERA_WIDTH - gemIconTextureRegion.getWidth() - 260, 300,goldIdolIconTextureRegion,this.getVertexBufferObjectManager());
		goldIdolCostSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		goldIdolCostText = new Text(CAMERA_WIDTH - 260,320, this.mFont, "X 0","Score:XXXXXXXX".length(), this.getVertexBufferObjectManager());
		goldIdolCostText.setColor(1, 1, 0);
		
		// The balance row at the top mirrors the price row: the same x offsets from the right
		// edge, but at y 0 for icons and y 15 for text.
		final Sprite gemSprite = new Sprite(CAMERA_WIDTH - gemIconTextureRegion.getWidth() - 120,0,gemIconTextureRegion, this.getVertexBufferObjectManager());
		gemSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Starts from the balance loaded in onCreateEngineOptions; after that, only the purchase
		// handler updates it.
		currentGemText = new Text(CAMERA_WIDTH - 120,15, this.mFont, "X " + currentGems,"Score:XXXXXXXX".length(), this.getVertexBufferObjectManager());
		currentGemText.setColor(1, 0, 0);
		
		final Sprite goldIdolSprite = new Sprite(CAMERA_WIDTH - goldIdolIconTextureRegion.getWidth() - 260,0,goldIdolIconTextureRegion, this.getVertexBufferObjectManager());
		goldIdolSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		currentGoldIdolText = new Text(CAMERA_WIDTH - 260,15, this.mFont, "X " + currentGoldIdols,"Score:XXXXXXXX".length(), this.getVertexBufferObjectManager());
		currentGoldIdolText.setColor(1, 1, 0);

		// All four description sprites use the shield description's width for their x position, so
		// they land on exactly the same spot 10 pixels from the right edge, at y 50.
		shieldDescSprite = new Sprite(CAMERA_WIDTH-shieldDescTextureRegion.getWidth() - 10,50,shieldDescTextureRegion,this.getVertexBufferObjectManager());
		shieldDescSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		bonusThousandDescSprite = new Sprite(CAMERA_WIDTH-shieldDescTextureRegion.getWidth() - 10,50,bonusThousandDescTextureRegion,this.getVertexBufferObjectManager());
		bonusThousandDescSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

		newTrackDescSprite = new Sprite(CAMERA_WIDTH-shieldDescTextureRegion.getWidth() - 10,50,newTrackDescTextureRegion,this.getVertexBufferObjectManager());
		newTrackDescSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

		doubleJumpDescSprite = new Sprite(CAMERA_WIDTH-shieldDescTextureRegion.getWidth() - 10,50,doubleJumpDescTextureRegion,this.getVertexBufferObjectManager());
		doubleJumpDescSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Back button in the top-left corner at 5,5.
		final Sprite backSprite = new Sprite(5,5,backTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Acts only on the press, not on move or release, so one tap finishes the activity
				// once.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					try{
						// finish() ends this activity; the saved preferences already hold every
						// purchase, because each one is committed at the time it is made.
						finish();
					}catch(Exception e){

					}
				}
				// Returning true marks the touch as handled whatever the action was.
				return true;
			}
		};
		backSprite.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Purchase button; its handler works only on the item chosen through the selection flags,
		// so touching it before any item is selected does nothing.
		purchaseSprite = new Sprite(520,400,purchaseButtonTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					// At most one selection flag is true, so at most one branch can match. If the
					// selected item is already owned, its condition fails and the remaining
					// else-ifs fail too, because their flags are false, so nothing happens.
					if(hasShieldSelected && !hasShield){
						// With fewer than 150 gems nothing changes and no message is shown. For
						// example, 170 gems passes, leaving 20, and the balance text becomes "X
						// 20".
						if(currentGems >= 150){
							
							hasShield = true;
							currentGems -= 150;
							currentGemText.setText("X " + currentGems);
							
							// Both balances are written even though only gems changed, so the
							// stored pair always matches the in-memory pair; commit() writes
							// synchronously before the screen changes.
							final SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("hasShield",true);
							editor.putInt("gems",currentGems);
							editor.putInt("idols",currentGoldIdols);
							editor.commit();

							// Hides the price row and button and shows the badge, the same state
							// the item handlers show when an owned item is selected.
							gemCostSprite.setVisible(false);
							goldIdolCostSprite.setVisible(false);
							gemCostText.setVisible(false);
							goldIdolCostText.setVisible(false);
							purchaseSprite.setVisible(false);
							purchasedSprite.setVisible(true);
						}
					}
					else if(hasDoubleJumpSelected && !hasDoubleJump){
						// Both currencies must suffice. For example, 160 gems and 25 idols leave
						// 10 and 5; 160 gems and 19 idols leave the purchase refused with nothing
						// changed.
						if(currentGems >= 150 && currentGoldIdols >= 20){
							
							hasDoubleJump = true;
							currentGems -= 150;
							currentGoldIdols -= 20;
							currentGemText.setText("X " + currentGems);
							currentGoldIdolText.setText("X " + currentGoldIdols);
							
							final SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("unlockedDoubleJump",true);
							editor.putInt("gems",currentGems);
							editor.putInt("idols",currentGoldIdols);
							editor.commit();

							gemCostSprite.setVisible(false);
							goldIdolCostSprite.setVisible(false);
							gemCostText.setVisible(false);
							goldIdolCostText.setVisible(false);
							purchaseSprite.setVisible(false);
							purchasedSprite.setVisible(true);
						}
					}
					else if(hasBonusThousandSelected && !hasBonusThousand){
						// Costs 120 gems and no idols; the idol text is rewritten with its
						// unchanged count.
						if(currentGems >= 120){
							
							hasBonusThousand = true;
							currentGems -= 120;
							currentGemText.setText("X " + currentGems);
							currentGoldIdolText.setText("X " + currentGoldIdols);
							
							final SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("hasThousandBonus",true);
							editor.putInt("gems",currentGems);
							editor.putInt("idols",currentGoldIdols);
							editor.commit();

							gemCostSprite.setVisible(false);
							goldIdolCostSprite.setVisible(false);
							gemCostText.setVisible(false);
							goldIdolCostText.setVisible(false);
							purchaseSprite.setVisible(false);
							purchasedSprite.setVisible(true);
						}
					}
					else if(hasNewTrackSelected && !hasNewTrack){
						// Needs at least 200 gems and 15 idols. For example, 250 gems and 15 idols
						// leave 50 and 0.
						if(currentGems >= 200 && currentGoldIdols >= 15){
							
							hasNewTrack = true;
							currentGems -= 200;
							currentGoldIdols -= 15;
							currentGemText.setText("X " + currentGems);
							currentGoldIdolText.setText("X " + currentGoldIdols);
							
							final SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("unlockedTrack2",true);
							editor.putInt("gems",currentGems);
							editor.putInt("idols",currentGoldIdols);
							editor.commit();

							gemCostSprite.setVisible(false);
							goldIdolCostSprite.setVisible(false);
							gemCostText.setVisible(false);
							goldIdolCostText.setVisible(false);
							purchaseSprite.setVisible(false);
							purchasedSprite.setVisible(true);
						}
					}
				}
				return true;
			}			
		};
		
		// Same position as the purchase button; it is only attached, never registered for touch,
		// so it works purely as a badge.
		purchasedSprite = new Sprite(520,400,purchasedTextureRegion,this.getVertexBufferObjectManager());

		// Shield icon handler: shows the shield description and marks shield selected, then shows
		// either its price of 150 gems and 0 idols with the button, or the badge if it is already
		// owned.
		shieldSprite = new Sprite(50,100,shieldTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					shieldDescSprite.setVisible(true);
					bonusThousandDescSprite.setVisible(false);
					newTrackDescSprite.setVisible(false);
					doubleJumpDescSprite.setVisible(false);
					hasShieldSelected = true;
					hasDoubleJumpSelected = false;
					hasNewTrackSelected = false;
					hasBonusThousandSelected = false;
					if(!hasShield){
						// These price strings are literals kept separate from the thresholds in
						// the purchase handler; a price change must be made in both places.
						gemCostText.setText("X 150");
						goldIdolCostText.setText("X 0");
						gemCostSprite.setVisible(true);
						goldIdolCostSprite.setVisible(true);
						gemCostText.setVisible(true);
						goldIdolCostText.setVisible(true);
						purchasedSprite.setVisible(false);
						purchaseSprite.setVisible(true);
					}
					else{
						gemCostSprite.setVisible(false);
						goldIdolCostSprite.setVisible(false);
						gemCostText.setVisible(false);
						goldIdolCostText.setVisible(false);
						purchasedSprite.setVisible(true);
						purchaseSprite.setVisible(false);
					}
				}
				return true;
			}			
		};
		
		// Item background behind the shield icon, offset 10 pixels left and 5 up, with a handler
		// identical to the icon's so a touch on either has the same effect.
		shieldItemSprite = new Sprite(40,95,itemBackgroundTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					shieldDescSprite.setVisible(true);
					bonusThousandDescSprite.setVisible(false);
					newTrackDescSprite.setVisible(false);
					doubleJumpDescSprite.setVisible(false);
					hasShieldSelected = true;
					hasDoubleJumpSelected = false;
					hasNewTrackSelected = false;
					hasBonusThousandSelected = false;
					if(!hasShield){
						gemCostText.setText("X 150");
						goldIdolCostText.setText("X 0");
						gemCostSprite.setVisible(true);
						goldIdolCostSprite.setVisible(true);
						gemCostText.setVisible(true);
						goldIdolCostText.setVisible(true);
						purchasedSprite.setVisible(false);
						purchaseSprite.setVisible(true);
					}
					else{
						gemCostSprite.setVisible(false);
						goldIdolCostSprite.setVisible(false);
						gemCostText.setVisible(false);
						goldIdolCostText.setVisible(false);
						purchasedSprite.setVisible(true);
						purchaseSprite.setVisible(false);
					}
				}
				return true;
			}			
		};
		
		// Score-bonus icon handler: selects it and shows a price of 120 gems and 0 idols, or the
		// badge if it is already owned.
		thousandBonusSprite = new Sprite(200,100,thousandBonusTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					shieldDescSprite.setVisible(false);
					bonusThousandDescSprite.setVisible(true);
					newTrackDescSprite.setVisible(false);
					doubleJumpDescSprite.setVisible(false);
					hasShieldSelected = false;
					hasDoubleJumpSelected = false;
					hasNewTrackSelected = false;
					hasBonusThousandSelected = true;
					if(!hasBonusThousand){
						gemCostText.setText("X 120");
						goldIdolCostText.setText("X 0");
						gemCostSprite.setVisible(true);
						goldIdolCostSprite.setVisible(true);
						gemCostText.setVisible(true);
						goldIdolCostText.setVisible(true);
						purchaseSprite.setVisible(true);
						purchasedSprite.setVisible(false);
					}
					else{
						gemCostSprite.setVisible(false);
						goldIdolCostSprite.setVisible(false);
						gemCostText.setVisible(false);
						goldIdolCostText.setVisible(false);
						purchaseSprite.setVisible(false);
						purchasedSprite.setVisible(true);
					}
				}
				return true;
			}			
		};
		
		// Background behind the score-bonus icon; its handler duplicates the icon's, so both must
		// change together.
		thousandBonusItemSprite = new Sprite(190,95,itemBackgroundTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					shieldDescSprite.setVisible(false);
					bonusThousandDescSprite.setVisible(true);
					newTrackDescSprite.setVisible(false);
					doubleJumpDescSprite.setVisible(false);
					hasShieldSelected = false;
					hasDoubleJumpSelected = false;
					hasNewTrackSelected = false;
					hasBonusThousandSelected = true;
					if(!hasBonusThousand){
						gemCostText.setText("X 120");
						goldIdolCostText.setText("X 0");
						gemCostSprite.setVisible(true);
						goldIdolCostSprite.setVisible(true);
						gemCostText.setVisible(true);
						goldIdolCostText.setVisible(true);
						purchaseSprite.setVisible(true);
						purchasedSprite.setVisible(false);
					}
					else{
						gemCostSprite.setVisible(false);
						goldIdolCostSprite.setVisible(false);
						gemCostText.setVisible(false);
						goldIdolCostText.setVisible(false);
						purchaseSprite.setVisible(false);
						purchasedSprite.setVisible(true);
					}
				}
				return true;
			}			
		};
		
		// Second-track icon handler: selects it and shows a price of 200 gems and 15 idols, or the
		// badge if it is already owned.
		newTrackSprite = new Sprite(50,250,newTrackTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					shieldDescSprite.setVisible(false);
					bonusThousandDescSprite.setVisible(false);
					newTrackDescSprite.setVisible(true);
					doubleJumpDescSprite.setVisible(false);
					hasShieldSelected = false;
					hasDoubleJumpSelected = false;
					hasNewTrackSelected = true;
					hasBonusThousandSelected = false;
					if(!hasNewTrack){
						gemCostText.setText("X 200");
						goldIdolCostText.setText("X 15");
						gemCostSprite.setVisible(true);
						goldIdolCostSprite.setVisible(true);
						gemCostText.setVisible(true);
						goldIdolCostText.setVisible(true);
						purchaseSprite.setVisible(true);
						purchasedSprite.setVisible(false);
					}
					else{
						gemCostSprite.setVisible(false);
						goldIdolCostSprite.setVisible(false);
						gemCostText.setVisible(false);
						goldIdolCostText.setVisible(false);
						purchaseSprite.setVisible(false);
						purchasedSprite.setVisible(true);
					}
				}
				return true;
			}			
		};
		
		// Background behind the second-track icon; its handler is the same as the icon's.
		newTrackItemSprite = new Sprite(40,245,itemBackgroundTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					shieldDescSprite.setVisible(false);
					bonusThousandDescSprite.setVisible(false);
					newTrackDescSprite.setVisible(true);
					doubleJumpDescSprite.setVisible(false);
					hasShieldSelected = false;
					hasDoubleJumpSelected = false;
					hasNewTrackSelected = true;
					hasBonusThousandSelected = false;
					if(!hasNewTrack){
						gemCostText.setText("X 200");
						goldIdolCostText.setText("X 15");
						gemCostSprite.setVisible(true);
						goldIdolCostSprite.setVisible(true);
						gemCostText.setVisible(true);
						goldIdolCostText.setVisible(true);
						purchaseSprite.setVisible(true);
						purchasedSprite.setVisible(false);
					}
					else{
						gemCostSprite.setVisible(false);
						goldIdolCostSprite.setVisible(false);
						gemCostText.setVisible(false);
						goldIdolCostText.setVisible(false);
						purchaseSprite.setVisible(false);
						purchasedSprite.setVisible(true);
					}
				}
				return true;
			}			
		};

		// Double-jump icon handler: selects it and shows a price of 150 gems and 20 idols, or the
		// badge if it is already owned.
		doubleJumpSprite = new Sprite(200,250,doubleJumpTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					shieldDescSprite.setVisible(false);
					bonusThousandDescSprite.setVisible(false);
					newTrackDescSprite.setVisible(false);
					doubleJumpDescSprite.setVisible(true);
					hasShieldSelected = false;
					hasDoubleJumpSelected = true;
					hasNewTrackSelected = false;
					hasBonusThousandSelected = false;
					if(!hasDoubleJump){
						gemCostText.setText("X 150");
						goldIdolCostText.setText("X 20");
						gemCostSprite.setVisible(true);
						goldIdolCostSprite.setVisible(true);
						gemCostText.setVisible(true);
						goldIdolCostText.setVisible(true);
						purchasedSprite.setVisible(false);
						purchaseSprite.setVisible(true);
					}
					else{
						gemCostSprite.setVisible(false);
						goldIdolCostSprite.setVisible(false);
						gemCostText.setVisible(false);
						goldIdolCostText.setVisible(false);
						purchaseSprite.setVisible(false);
						purchasedSprite.setVisible(true);
					}
				}
				return true;
			}			
		};
		
		// Background behind the double-jump icon; its handler is the same as the icon's.
		doubleJumpItemSprite = new Sprite(190,245,itemBackgroundTextureRegion,this.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					shieldDescSprite.setVisible(false);
					bonusThousandDescSprite.setVisible(false);
					newTrackDescSprite.setVisible(false);
					doubleJumpDescSprite.setVisible(true);
					hasShieldSelected = false;
					hasDoubleJumpSelected = true;
					hasNewTrackSelected = false;
					hasBonusThousandSelected = false;
					if(!hasDoubleJump){
						gemCostText.setText("X 150");
						goldIdolCostText.setText("X 20");
						gemCostSprite.setVisible(true);
						goldIdolCostSprite.setVisible(true);
						gemCostText.setVisible(true);
						goldIdolCostText.setVisible(true);
						purchasedSprite.setVisible(false);
						purchaseSprite.setVisible(true);
					}
					else{
						gemCostSprite.setVisible(false);
						goldIdolCostSprite.setVisible(false);
						gemCostText.setVisible(false);
						goldIdolCostText.setVisible(false);
						purchaseSprite.setVisible(false);
						purchasedSprite.setVisible(true);
					}
				}
				return true;
			}			
		};
		
		// registerTouchArea makes a sprite receive touches, while attachChild makes it draw. Each
		// background is attached before its icon so the icon draws on top of it.
		this.scene.registerTouchArea(shieldItemSprite);
		this.scene.registerTouchArea(shieldSprite);
		this.scene.attachChild(shieldItemSprite);
		this.scene.attachChild(shieldSprite);
		
		
		this.scene.registerTouchArea(thousandBonusItemSprite);
		this.scene.registerTouchArea(thousandBonusSprite);
		this.scene.attachChild(thousandBonusItemSprite);
		this.scene.attachChild(thousandBonusSprite);
		
		this.scene.registerTouchArea(doubleJumpItemSprite);
		this.scene.registerTouchArea(doubleJumpSprite);
		this.scene.attachChild(doubleJumpItemSprite);
		this.scene.attachChild(doubleJumpSprite);
		
		this.scene.registerTouchArea(newTrackItemSprite);
		this.scene.registerTouchArea(newTrackSprite);
		this.scene.attachChild(newTrackItemSprite);
		this.scene.attachChild(newTrackSprite);

		// The back button needs both calls: one to be seen and one to be touched.
		this.scene.registerTouchArea(backSprite);
		this.scene.attachChild(backSprite);
		
		// Only the button gets a touch area; the badge, price row and balance row are draw-only.
		this.scene.registerTouchArea(purchaseSprite);
		this.scene.attachChild(purchaseSprite);
		this.scene.attachChild(purchasedSprite);
		this.scene.attachChild(gemCostSprite);
		this.scene.attachChild(goldIdolCostSprite);
		this.scene.attachChild(gemCostText);
		this.scene.attachChild(goldIdolCostText);
		this.scene.attachChild(currentGemText);
		this.scene.attachChild(currentGoldIdolText);
		this.scene.attachChild(gemSprite);
		this.scene.attachChild(goldIdolSprite);
	
		// The descriptions are attached last, so they draw above the details pane and everything
		// else.
		this.scene.attachChild(shieldDescSprite);
		this.scene.attachChild(bonusThousandDescSprite);
		this.scene.attachChild(newTrackDescSprite);
		this.scene.attachChild(doubleJumpDescSprite);
		
		
		
		// Hides everything tied to a selection, since nothing is selected at start; the balance
		// row and item icons stay visible.
		purchaseSprite.setVisible(false);
		purchasedSprite.setVisible(false);
		shieldDescSprite.setVisible(false);
		bonusThousandDescSprite.setVisible(false);
		newTrackDescSprite.setVisible(false);
		doubleJumpDescSprite.setVisible(false);
		gemCostSprite.setVisible(false);
		goldIdolCostSprite.setVisible(false);
		gemCostText.setVisible(false);
		goldIdolCostText.setVisible(false);


		// Hands the finished scene to the engine, which then calls onPopulateScene.
		pOnCreateSceneCallback.onCreateSceneFinished(this.scene);

	}



	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// Nothing more is added here; the callback only lets the engine finish starting up.
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}
}
