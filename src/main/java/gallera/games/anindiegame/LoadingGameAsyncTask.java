/*
 * Loads the game's images, fonts, music and sound effects on a background thread, then builds the
 * title screen and the in-game touch buttons on the UI thread. doInBackground gives each image its
 * own BitmapTextureAtlas with the asset placed at 0,0, creates music and sounds only when sound is
 * on, queues every atlas for upload, and spins until the atlases named in its loop condition
 * report being on the hardware. onPostExecute then uses those regions to build the parallax
 * background and the touchable sprites. Every texture, region, font, sound and sprite is written
 * into fields of the shared GameLevel, which the rest of the game reads. AsyncTask runs
 * onPostExecute only after doInBackground returns, so sprite building always sees the loaded
 * regions.
 */
package gallera.games.anindiegame;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

/**
 * An AsyncTask whose two stages share no state of their own; the only link between them is the
 * GameLevel they both write into.
 */
public class LoadingGameAsyncTask extends AsyncTask<String, Void, Void> {

	/**
	 * Target of every assignment in this task; both the background stage and the UI-thread stage
	 * read and write its fields, so the task must not be run before that object exists.
	 */
	private GameLevel main;

	/**
	 * Keeps the level so both stages can reach its texture manager, engine, scene and asset
	 * fields.
	 */
	public LoadingGameAsyncTask(GameLevel ctx) {
		main = ctx;
	}

	/**
	 * Runs off the UI thread. Each image follows the same steps: create an atlas, add the asset at
	 * 0,0 through the region factory, and later call load(). A region added after its atlas was
	 * loaded would not be part of that upload, so new images belong before the load block.
	 */
	@Override
	protected Void doInBackground(String... m) {

		// Atlas sizes are upper bounds: the image placed at 0,0 has to fit inside them, so a
		// larger background image needs a larger atlas here.
		main.backgroundFrontTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The mid and back layers get a 2048-wide atlas, twice the front layer's 1024.
		main.backgroundMidTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 2048, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.backgroundBackTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 2048, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The three foreground atlases are created and given regions, then loaded further down;
		// they are not part of the wait condition before return.
		main.foreground1Texture = new BitmapTextureAtlas(
				main.getTextureManager(), 1024, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.foreground2Texture = new BitmapTextureAtlas(
				main.getTextureManager(), 1024, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.foreground3Texture = new BitmapTextureAtlas(
				main.getTextureManager(), 1024, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// createFromAsset both adds the image to the atlas and returns the region that sprites
		// draw through.
		main.foreground1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.foreground1Texture, main,
						"sprite/foreground_1.png", 0, 0);
		main.foreground2TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.foreground2Texture, main,
						"sprite/foreground_2.png", 0, 0);
		main.foreground3TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.foreground3Texture, main,
						"sprite/foreground_3.png", 0, 0);

		// Only the atlas is created here; its region is added further down, before the load block
		// runs.
		main.introbackgroundTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.infobackgroundTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.tutorialTexture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.tutorialTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.tutorialTexture, main,
						"button/tutorialbutton.png", 0, 0);

		// Unlike most atlases in this method, the gem uses plain BILINEAR rather than
		// premultiplied alpha.
		main.gemTexture = new BitmapTextureAtlas(main.getTextureManager(), 32,
				32, TextureOptions.BILINEAR);
		main.gemTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.gemTexture, main, "sprite/gem.png", 0, 0);
		main.gemCntIconTexture = new BitmapTextureAtlas(main.getTextureManager(),
				64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gemCntIconTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.gemCntIconTexture, main, "icon/gemicon.png",
						0, 0);
		main.particleTexture = new BitmapTextureAtlas(main.getTextureManager(),
				32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.particleTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.particleTexture, main,
						"sprite/particle.png", 0, 0);

		main.androidTexture = new BitmapTextureAtlas(main.getTextureManager(),
				128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The four link-button images each get their own 128x256 atlas; their sprites are built in
		// onPostExecute.
		main.androidTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.androidTexture, main,
						"button/android.png", 0, 0);

		main.webTexture = new BitmapTextureAtlas(main.getTextureManager(), 128,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.webTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.webTexture, main, "button/web.png", 0, 0);

		main.twitterTexture = new BitmapTextureAtlas(main.getTextureManager(),
				128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.twitterTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.twitterTexture, main,
						"button/twitter.png", 0, 0);

		main.facebookTexture = new BitmapTextureAtlas(main.getTextureManager(),
				128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.facebookTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.facebookTexture, main,
						"button/facebook.png", 0, 0);

		main.platformTexture = new BitmapTextureAtlas(main.getTextureManager(),
				256, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.platformTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.platformTexture, main,
						"sprite/platform.png", 0, 0);

		main.gemIconTexture = new BitmapTextureAtlas(main.getTextureManager(),
				32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gemIconTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.gemIconTexture, main,
						"sprite/gem_small.png", 0, 0);

		main.gemFillIconTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gemFillIconTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.gemFillIconTexture, main,
						"sprite/gem_small_fill.png", 0, 0);

		// The shield image gets a 128x128 atlas of its own.
		main.shieldTexture = new BitmapTextureAtlas(main.getTextureManager(),
				128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.shieldTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.shieldTexture, main,
						"sprite/green_shield.png", 0, 0);

		// The five multiplier images are identical 32x32 atlases differing only in the asset; all
		// five are loaded and all five are waited on.
		main.multiplier1Texture = new BitmapTextureAtlas(
				main.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.multiplier1Texture, main,
						"sprite/multiplier1.png", 0, 0);

		main.multiplier2Texture = new BitmapTextureAtlas(
				main.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier2TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.multiplier2Texture, main,
						"sprite/multiplier2.png", 0, 0);

		main.multiplier3Texture = new BitmapTextureAtlas(
				main.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier3TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.multiplier3Texture, main,
						"sprite/multiplier3.png", 0, 0);

		main.multiplier4Texture = new BitmapTextureAtlas(
				main.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier4TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.multiplier4Texture, main,
						"sprite/multiplier4.png", 0, 0);

		main.multiplier5Texture = new BitmapTextureAtlas(
				main.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier5TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.multiplier5Texture, main,
						"sprite/multiplier5.png", 0, 0);

		main.bulletTexture = new BitmapTextureAtlas(main.getTextureManager(),
				32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.bulletTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.bulletTexture, main,
						"sprite/bullet.png", 0, 0);

		main.whipTexture = new BitmapTextureAtlas(main.getTextureManager(), 64,
				32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.whipTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.whipTexture, main, "sprite/whip.png", 0, 0);
		main.lifeIconTexture = new BitmapTextureAtlas(main.getTextureManager(),
				64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.lifeIconTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.lifeIconTexture, main, "icon/life.png", 0, 0);

		// Tiled regions split the image into a grid: 6 columns by 1 row gives 6 frames, each one
		// sixth of the image width and its full height.
		main.enemy1Texture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.enemy1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(main.enemy1Texture, main,
						"sprite/monster1.png", 0, 0, 6, 1);

		main.enemy2Texture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.enemy2TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(main.enemy2Texture, main,
						"sprite/monster2.png", 0, 0, 6, 1);

		main.enemy3Texture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.enemy3TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(main.enemy3Texture, main,
						"sprite/monster3.png", 0, 0, 6, 1);

		main.enemy4Texture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.enemy4TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(main.enemy4Texture, main,
						"sprite/monster4.png", 0, 0, 6, 1);

		// Regions for the three background atlases created at the top are added here; each still
		// precedes its load() call.
		main.backgroundFrontTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.backgroundFrontTexture, main,
						"background/layer2_0.png", 0, 0);

		main.backgroundMidTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.backgroundMidTexture, main,
						"background/layer1_0.png", 0, 0);

		main.backgroundBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.backgroundBackTexture, main,
						"background/layer0_0.png", 0, 0);

		main.pauseBackgroundTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.pauseBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.pauseBackgroundTexture, main,
						"background/pausebackground.png", 0, 0);
		main.pauseButtonTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 128, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.pauseButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.pauseButtonTexture, main,
						"button/pausebutton.png", 0, 0);
		
		// The weapon buttons start with the gun image selected and the whip and bomb images
		// unselected; the touch handlers in onPostExecute swap these sources.
		main.gunButtonTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gunButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.gunButtonTexture, main,
						"button/gun_orb_select.png", 0, 0);
		
		main.whipButtonTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.whipButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.whipButtonTexture, main,
						"button/whip_unselect.png", 0, 0);
		
		
		main.bombButtonTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.bombButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.bombButtonTexture, main,
						"button/bomb_unselect.png", 0, 0);


		// The start atlas is created here and its region is added a few steps below, after the
		// intro background.
		main.startGameTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 512, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.introbackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.introbackgroundTexture, main,
						"background/introbackground.png", 0, 0);
		main.startGameTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.startGameTexture, main,
						"button/startgame.png", 0, 0);
		
		main.infobackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.infobackgroundTexture, main,
						"background/infobackground.png", 0, 0);	
		
		
		main.gameOverTexture = new BitmapTextureAtlas(
				main.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.gameOverTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.gameOverTexture, main,
						"sprite/gameover.png", 0, 0);

		main.ground1Texture = new BitmapTextureAtlas(main.getTextureManager(),
				1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.ground1Texture, main,
						"sprite/ground1.png", 0, 0);

		main.ground2Texture = new BitmapTextureAtlas(main.getTextureManager(),
				1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground2TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.ground2Texture, main,
						"sprite/ground2.png", 0, 0);

		main.ground3Texture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground3TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.ground3Texture, main,
						"sprite/ground3.png", 0, 0);

		main.ground4Texture = new BitmapTextureAtlas(main.getTextureManager(),
				1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground4TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.ground4Texture, main,
						"sprite/ground4.png", 0, 0);

		main.ground5Texture = new BitmapTextureAtlas(main.getTextureManager(),
				1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground5TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.ground5Texture, main,
						"sprite/ground5.png", 0, 0);

		// The player and boulder atlases are both created before either region is added.
		main.playerTexture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.boulderTexture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// A 6 by 4 grid yields 24 frames for the player; the boulder below uses 2 by 2 for 4
		// frames.
		main.playerTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(main.playerTexture, main,
						"sprite/indie.png", 0, 0, 6, 4);

		main.boulderTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(main.boulderTexture, main,
						"sprite/boulder.png", 0, 0, 2, 2);
		
		
		main.goldenIdolTexture = new BitmapTextureAtlas(main.getTextureManager(),
				512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.goldenIdolTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.goldenIdolTexture, main,
						"sprite/gold_idol.png", 0, 0);
		
		main.gunOrbTexture = new BitmapTextureAtlas(main.getTextureManager(),
				64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gunOrbTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.gunOrbTexture, main,
						"sprite/gun_orb.png", 0, 0);
		
		main.whipOrbTexture = new BitmapTextureAtlas(main.getTextureManager(),
				64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.whipOrbTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.whipOrbTexture, main,
						"sprite/whip_orb.png", 0, 0);

		// The cloud and sun atlases are loaded later but are not in the wait condition, so they
		// may still be uploading when this method returns.
		main.cloud1Texture = new BitmapTextureAtlas(main.getTextureManager(),
				128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.cloud2Texture = new BitmapTextureAtlas(main.getTextureManager(),
				128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.cloud3Texture = new BitmapTextureAtlas(main.getTextureManager(),
				128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.cloud1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.cloud1Texture, main,
						"sprite/cloud_1.png", 0, 0);

		main.cloud2TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.cloud2Texture, main,
						"sprite/cloud_2.png", 0, 0);

		main.cloud3TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.cloud3Texture, main,
						"sprite/cloud_3.png", 0, 0);

		main.sunTexture = new BitmapTextureAtlas(main.getTextureManager(),
				128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		main.sunTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.sunTexture, main,
						"sprite/sun.png", 0, 0);

		
       // Each font gets its own atlas; glyphs are rendered into it as text asks for them, and the
       // larger point sizes get the 512x512 atlases.
       main.mFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		
		// Bold default typeface, size 16, antialiased, white; the other fonts differ only in size
		// (24, 32, 24) and atlas.
		main.mFont = new Font(main.getFontManager(), main.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 16, true, Color.WHITE);
		
		main.mScoreFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		
		main.mScoreFont = new Font(main.getFontManager(), main.mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE);
		// mScoreFontTexture and mHighScoreFontTexture are loaded below but are not part of the
		// wait condition.
		main.mHighScoreFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		
		main.mHighScoreFont = new Font(main.getFontManager(), main.mHighScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD),32, true, Color.WHITE);
		
		main.mBadFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		
		main.mBadFont = new Font(main.getFontManager(), main.mBadFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE);
		
		main.helpTexture = new BitmapTextureAtlas(main.getTextureManager(),
				64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.helpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.helpTexture, main,
						"button/help.png", 0, 0);
		
		main.bombOrbTexture = new BitmapTextureAtlas(main.getTextureManager(),
				64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.bombOrbTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.bombOrbTexture, main,
						"sprite/bomb_orb.png", 0, 0);
		
		main.bombTexture = new BitmapTextureAtlas(main.getTextureManager(),
				32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.bombTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(main.bombTexture, main,
						"icon/bomb.png", 0, 0);

	    // Music is created only when sound is enabled; otherwise mBGMSound is not assigned here at
	    // all.
	    if (main.isSoundEnabled) {
				// Sets the folder prefix, so the bare names below resolve inside bgm/, for example
				// bgm2.mp3 as bgm/bgm2.mp3.
				MusicFactory.setAssetBasePath("bgm/");
				
				try {
					// Picks the second track only when isTrack2Unlocked is set; the first track is
					// used in every other case.
					if(main.isTrack2Unlocked) {
						main.mBGMSound = MusicFactory.createMusicFromAsset(
								main.getEngine().getMusicManager(), main,
								"bgm2.mp3");
					}else {
						main.mBGMSound = MusicFactory.createMusicFromAsset(
								main.getEngine().getMusicManager(), main,
								"bgm1.mp3");
					}
				

					// Only reached when creation did not throw; after an IOException neither
					// assignment nor looping happens and mBGMSound keeps whatever value it had.
					main.mBGMSound.setLooping(true);

				} catch (final IOException e) {

				}
			}
		
		// Sound effects follow the same rule as music: with sound off none of these fields is
		// assigned here.
		if (main.isSoundEnabled) {
				// The effect files below resolve under sound/, set separately from the music
				// prefix because the two factories keep their own base paths.
				SoundFactory.setAssetBasePath("sound/");
				
				// All effects share one try block, so an IOException stops at the failing file: if
				// jump.mp3 throws, mStepSound is set and its volume lowered, but mJumpSound and
				// every effect after it stay unassigned.
				try {
					main.mStepSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"fs_grass.mp3");
					// The step sound is set to 0.5 while the hit sound below is set to 2.
					main.mStepSound.setVolume(0.5f);
					
					main.mJumpSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"jump.mp3");
						
					main.mDieSound = SoundFactory.createSoundFromAsset(
								main.getEngine().getSoundManager(), main,
								"die.mp3");
					
				    main.mBoulderSound = SoundFactory.createSoundFromAsset(
								main.getEngine().getSoundManager(), main,
								"boulderhit.mp3");
					
					// This effect is the only one loaded from an .ogg file.
					main.mMonsterKilledSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"monsterkilled.ogg");
					
					main.mGunShotSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"gun_shot.mp3");
					
					main.mItemPickupSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"item_pickup.mp3");
					
					main.mWhipSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"whip.mp3");
					
					main.mHitSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"hit.mp3");
					main.mHitSound.setVolume(2);
					
					main.mAchievementSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"achievement.mp3");
					
					main.mBombSound = SoundFactory.createSoundFromAsset(
							main.getEngine().getSoundManager(), main,
							"bomb.mp3");

				} catch (final IOException e) {

				}
			}
		
		// The four fonts are loaded first, then every atlas is queued; load() queues the upload,
		// which happens later on the GL side.
		main.mFont.load();
		main.mBadFont.load();
		main.mScoreFont.load();
		main.mHighScoreFont.load();
		// The load calls run in a different order from creation; only their position after the
		// region setup above matters, not their order among themselves.
		main.backgroundBackTexture.load();
        main.shieldTexture.load();
	    main.introbackgroundTexture.load();
	    main.mHighScoreFontTexture.load();
	    main.mScoreFontTexture.load();
	    main.mFontTexture.load();
	    main.bulletTexture.load();
	    main.whipTexture.load();
	    main.gameOverTexture.load();
	    main.gemCntIconTexture.load();
	    main.backgroundFrontTexture.load();
		main.backgroundMidTexture.load();
		main.playerTexture.load();
		main.gemTexture.load();
	    main.infobackgroundTexture.load();
	    main.platformTexture.load();
	    main.lifeIconTexture.load();
		main.ground2Texture.load();
		main.mBadFontTexture.load();
		main.boulderTexture.load();
		main.enemy1Texture.load();
		main.enemy2Texture.load();
		main.enemy3Texture.load();
		main.enemy4Texture.load();
		main.helpTexture.load();
	    main.startGameTexture.load();
	    main.gemFillIconTexture.load();
	    main.gemIconTexture.load();	    
	    main.goldenIdolTexture.load();
	    main.multiplier1Texture.load();
	    main.multiplier2Texture.load();
	    main.multiplier3Texture.load();      
	    main.multiplier4Texture.load();
	    main.multiplier5Texture.load();
	    main.bombOrbTexture.load();
	    main.bombTexture.load();
	    main.ground1Texture.load();
	    main.tutorialTexture.load();
	    main.webTexture.load();
	    main.androidTexture.load();
	    main.twitterTexture.load();
	    main.facebookTexture.load();
	    main.ground5Texture.load();
	    main.particleTexture.load();
	    main.pauseButtonTexture.load();
	    main.pauseBackgroundTexture.load();
	    main.gunButtonTexture.load();
	    main.whipButtonTexture.load();
	    main.bombButtonTexture.load();
	    main.whipOrbTexture.load();
	    main.gunOrbTexture.load();
	    main.ground3Texture.load();
	    main.ground4Texture.load();
	    main.foreground1Texture.load();
	    main.foreground2Texture.load();
	    main.foreground3Texture.load();
	    main.cloud1Texture.load();
	    main.cloud2Texture.load();
	    main.cloud3Texture.load();
	    main.sunTexture.load();

		// Wait until the textures have been uploaded to the GPU
		while (!main.shieldTexture.isLoadedToHardware()
				|| !main.backgroundBackTexture.isLoadedToHardware()
				|| !main.introbackgroundTexture.isLoadedToHardware()
				|| !main.mFontTexture.isLoadedToHardware()
                || !main.bulletTexture.isLoadedToHardware()
                || !main.mBadFontTexture.isLoadedToHardware()
				|| !main.backgroundFrontTexture.isLoadedToHardware()
				|| !main.backgroundMidTexture.isLoadedToHardware()
				|| !main.playerTexture.isLoadedToHardware()
				|| !main.whipTexture.isLoadedToHardware()
				|| !main.boulderTexture.isLoadedToHardware()
				|| !main.enemy1Texture.isLoadedToHardware()
				|| !main.enemy2Texture.isLoadedToHardware()
			    || !main.ground5Texture.isLoadedToHardware()
				|| !main.enemy3Texture.isLoadedToHardware()
				|| !main.gemTexture.isLoadedToHardware()
				|| !main.platformTexture.isLoadedToHardware()
				|| !main.lifeIconTexture.isLoadedToHardware()
				|| !main.helpTexture.isLoadedToHardware()
				|| !main.startGameTexture.isLoadedToHardware()
				|| !main.infobackgroundTexture.isLoadedToHardware()
				|| !main.pauseBackgroundTexture.isLoadedToHardware()
				|| !main.multiplier1Texture.isLoadedToHardware()
				|| !main.multiplier2Texture.isLoadedToHardware()
				|| !main.multiplier3Texture.isLoadedToHardware()
				|| !main.gameOverTexture.isLoadedToHardware()
				|| !main.multiplier4Texture.isLoadedToHardware()
				|| !main.multiplier5Texture.isLoadedToHardware()
				|| !main.gemIconTexture.isLoadedToHardware()
				|| !main.gemFillIconTexture.isLoadedToHardware()
				|| !main.webTexture.isLoadedToHardware()
				|| !main.androidTexture.isLoadedToHardware()
				|| !main.twitterTexture.isLoadedToHardware()
				|| !main.facebookTexture.isLoadedToHardware()
				|| !main.particleTexture.isLoadedToHardware()
				|| !main.bombTexture.isLoadedToHardware()
				|| !main.bombOrbTexture.isLoadedToHardware()
				|| !main.pauseButtonTexture.isLoadedToHardware()
				|| !main.gunButtonTexture.isLoadedToHardware()
				|| !main.whipButtonTexture.isLoadedToHardware()
				|| !main.bombButtonTexture.isLoadedToHardware()
				|| !main.ground1Texture.isLoadedToHardware()
				|| !main.whipOrbTexture.isLoadedToHardware()
				|| !main.gunOrbTexture.isLoadedToHardware()
				|| !main.ground2Texture.isLoadedToHardware()    
				|| !main.ground3Texture.isLoadedToHardware() 
				|| !main.ground4Texture.isLoadedToHardware()
				|| !main.goldenIdolTexture.isLoadedToHardware()
				|| !main.enemy4Texture.isLoadedToHardware()
				|| !main.gemCntIconTexture.isLoadedToHardware()) {

        }

        // Reached only after the preceding loop, whose body is empty, sees each atlas in its
        // condition report isLoadedToHardware. Atlases left out of that condition (the
        // foregrounds, clouds, sun, tutorial and the score fonts' atlases) are not awaited, so a
        // new atlas the title screen needs at once has to be added to it.
        return null;

	}		


	/**
	 * Runs on the UI thread after doInBackground returns. Builds the background, the HUD and menu
	 * sprites with their touch handlers, then swaps the loading screen for the title screen.
	 */
	@Override
	protected void onPostExecute(Void result) {

		
		// Any exception ends setup at the failing step and is only printed; the steps before it
		// stay in effect.
		try {
			// The level itself receives scene-wide touches, in addition to the sprite touch areas
			// registered below.
			main.scene.setOnSceneTouchListener(main);		
			// Black base colour with a parallax value that grows by 5 per second; each layer's
			// offset is that value times its factor.
			main.autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
				
			// Factors -4, -8 and -16 move the layers left at rising speeds: after 2 seconds the
			// value is 10, giving offsets of -40, -80 and -160, wrapped by each layer's width.
			main.autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-4.0f,
							new Sprite(0, 0, main.backgroundBackTextureRegion,
									main.getVertexBufferObjectManager())));

			main.autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-8.0f,
							new Sprite(0, 0, main.backgroundMidTextureRegion,
									main.getVertexBufferObjectManager())));

			// The front layer starts 100 units down, unlike the other two at y 0.
			main.autoParallaxBackground
					.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-16.0f, new Sprite(0,
							100, main.backgroundFrontTextureRegion,
							main.getVertexBufferObjectManager())));	
			
			
		    // CURRENT_SCORE starts at the stored best score.
		    main.CURRENT_SCORE = main.getHighestScore();
	
		    // Centres the pause button horizontally 10 units from the top: a 100-wide region on an
		    // 800-wide camera gives x = 350.
		    main.pauseButtonSprite = new Sprite((main.CAMERA_WIDTH-main.pauseButtonTextureRegion.getWidth())/2.0f, 10.0f, main.pauseButtonTextureRegion,
		    		main.getVertexBufferObjectManager()) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only the press acts; move and release events are still consumed by the
					// return below.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// Toggles the pause menu: a second tap while any child scene is showing
						// closes it instead of opening another.
						if(main.scene.hasChildScene()) {
							main.scene.back();
						}else {
							// Opens the menu as a child scene with modal update and touch, so the
							// game underneath stops updating and taking touches while it is shown.
							main.scene.setChildScene(main.menuScene, false, true, true);
						}
						
					}
					// Returning true consumes every touch on the button so the scene touch
					// listener does not also handle it.
					return true;
				}
			};
				
			// Centred on the camera, then pushed 20 units below centre.
			main.gameOverSprite = new Sprite(main.CAMERA_WIDTH/2-(main.gameOverTextureRegion.getWidth()/2.0f),main.CAMERA_HEIGHT/2-(main.gameOverTextureRegion.getHeight()/2.0f)+20.0f, main.gameOverTextureRegion,
					main.getVertexBufferObjectManager()) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// A press on the game-over image starts score handling.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						
						// The score work moves onto the Android UI thread, where showDialog, the
						// database adapter and cursor management are called.
						main.runOnUiThread(new Runnable() {

							@Override
							public void run() {
			  					 // storeUsername decides the path: with a stored name the score is
			  					 // saved and uploaded straight away; without one the table is
			  					 // checked first to decide which dialog to show.
			  					 if(main.storeUsername == true) {
									   
										// isReplacingScore picks replacing an existing row over
										// inserting a new one; both pass the distance as a string.
										if(main.isReplacingScore) {
											main.ReplaceScore(main.username, String.valueOf(main.distanceCnt));
										}else {
											main.InsertNewScore(main.username, String.valueOf(main.distanceCnt));
										}

									  
										 try {
									  		 
									  		 // Upload arguments are name, distance and uID in that
									  		 // order; the task runs asynchronously, so only a
									  		 // failure to start it reaches the catch below.
									  		 new UploadScoreAsyncTask(main).execute(main.username, String.valueOf(main.distanceCnt), main.uID);

									  	 }catch(Exception e) {
									  		 
										  		 // DIALOG_RETRY is also shown when starting the upload
										  		 // throws.
										  		 main.showDialog(main.DIALOG_RETRY);
									  	 }

									  }else {
										  
										  int scoreCnt = main.getScoresCount();
								     	   // With no stored scores, DIALOG_ENTER_NAME is shown. A count of
								     	   // exactly 10 is treated as a full table, and the new
								     	   // distance must beat at least one stored row. Any other
								     	   // count shows DIALOG_ENTER_NAME directly.
								     	   if(scoreCnt == 0) {
								     		   main.showDialog(main.DIALOG_ENTER_NAME);
								     	   }else if(scoreCnt == 10) {
								     		   // Each stored row id is checked against the current
								     		   // distance.
								     		   for(int i=0;i<main.HIGHSCORE_ROWID.length;i++) {
								     			   // A fresh adapter is opened and closed on every
								     			   // pass, so no connection stays open between rows.
								     			   AnIndieGameDbAdapter indieGameAdapter = new AnIndieGameDbAdapter(main);
							     				   indieGameAdapter.open();
									    			Cursor scoreCursor;
									    		 
													try {
														// The cursor is read at its current position; any
														// failure here, such as a missing column, jumps to
														// the catch, which closes the adapter and moves to
														// the next row.
														scoreCursor = indieGameAdapter.fetchScore(main.HIGHSCORE_ROWID[i]);
								 					 	 main.startManagingCursor(scoreCursor);
								 					 	 int oldscore = scoreCursor.getInt(scoreCursor.getColumnIndex("score"));
								 					 	
								 					 	 // The comparison is strict: stored 120 with distance
								 					 	 // 150 marks a replacement, but stored 150 with
								 					 	 // distance 150 does not.
								 					 	 if(oldscore<main.distanceCnt){
								 					 		 // The loop only ever sets this flag to true, so one
								 					 		 // beaten row is enough and later rows cannot undo
								 					 		 // it.
								 					 		 main.isReplacingScore = true;
								 					 	 }
								 					 	 // The cursor stops being managed before it is
								 					 	 // closed, and the adapter is closed last.
								 					 	 main.stopManagingCursor(scoreCursor);
								 					 	 scoreCursor.close();
							 					 		 indieGameAdapter.close();
													} catch (Exception e) {
														indieGameAdapter.close();
													}
								     			   
								     		   }
								     		   
								     		   // After every stored row has been checked, DIALOG_ENTER_NAME
								     		   // is shown only when some row can be replaced.
								     		   // Otherwise DIALOG_RETRY is shown.
								     		   if(main.isReplacingScore) {
								     			   main.showDialog(main.DIALOG_ENTER_NAME);
									     	   }else {
									     		   main.showDialog(main.DIALOG_RETRY);
									     	   }
								     	   }else {
								     		   main.showDialog(main.DIALOG_ENTER_NAME);
								     	   }
									  }
							}
						});
						
					}
					return true;
				}
			};
			// The four link buttons sit in a row at y 310, at x 50, 240, 400 and 590; each opens
			// its address in whatever app handles ACTION_VIEW.
			main.webSprite = new Sprite(50, 310, main.webTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only a press opens the address; other actions are consumed without effect.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						
						Uri uriUrl = Uri.parse("http://studio.example");  
				    	Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);  
				    	main.startActivity(launchBrowser);
				    	
					}
					return true;
				}
			};
			main.androidSprite = new Sprite(240, 310, main.androidTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						Uri uriUrl = Uri.parse("http://studio.example/games.html");  
				    	Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);  
				    	main.startActivity(launchBrowser);				
				    	
					}
					return true;
				}
			};
			
			main.facebookSprite = new Sprite(400, 310, main.facebookTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
				    	
						Uri uriUrl = Uri.parse("http://www.facebook.com/pages/Example-Studio/000000000000000?ref=ts");  
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);  
						main.startActivity(launchBrowser);	
						
					}
					return true;
				}
			};
			
			main.twitterSprite = new Sprite(590, 310, main.twitterTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						Uri uriUrl = Uri.parse("http://twitter.com/#!/Example_Studio");  
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);  
						main.startActivity(launchBrowser);
					    	
					}
					return true;
				}
			};
			

			// Plain title image at the origin with no touch handler; it is attached at the end of
			// this method and removed when the game starts.
			main.introbackgroundSprite = new Sprite(0, 0, main.introbackgroundTextureRegion,
					main.getVertexBufferObjectManager());
			
			
			// The three weapon buttons are placed from the right edge so that, with equal widths
			// w, each is w + 75 from the next: gun at W - 3w - 225, whip at W - 2w - 150, bomb at
			// W - w - 75. The +32 lets 32 units hang below the bottom edge.
			main.gunButtonSprite = new Sprite(main.CAMERA_WIDTH-(main.gunButtonTextureRegion.getWidth()*3.0f)-225, main.CAMERA_HEIGHT-main.gunButtonTextureRegion.getHeight()+32.0f, main.gunButtonTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// When the player cannot shoot, the tap is swallowed with no change.
						if(!main.player.canShoot) {
							
						}else {
							
							// The images are swapped only when the gun is not already selected, so
							// repeated taps do not reload the sources.
							if(!main.player.isGunSelected) {
								// All three atlases are cleared and refilled at 0,0 so that
								// exactly one button shows its selected image; the sprites keep
								// their original regions, so each new image is drawn through the
								// old region's size and position.
								main.gunButtonTexture.clearTextureAtlasSources();
								main.whipButtonTexture.clearTextureAtlasSources();
								main.bombButtonTexture.clearTextureAtlasSources();
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gunButtonTexture, main, "button/gun_orb_select.png", 0, 0);
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.whipButtonTexture, main, "button/whip_unselect.png", 0, 0);
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.bombButtonTexture, main, "button/bomb_unselect.png", 0, 0);
							}
							// The selected weapon's ammo text turns white and the other two turn
							// black.
							main.gunAmmoText.setColor(1.0f, 1.0f, 1.0f);
							main.whipAmmoText.setColor(0, 0, 0);
							main.bombAmmoText.setColor(0, 0, 0);
							// After a tap that passes the check, exactly one of the three
							// selection flags is true.
							main.player.isGunSelected = true;
							main.player.isBombSelected = false;
							main.player.isWhipSelected = false;
						}
					}
					return true;
				}
			};
			
			// The whip's x uses the gun region's width, so the spacing rule above holds only while
			// the two regions are the same width.
			main.whipButtonSprite = new Sprite(main.CAMERA_WIDTH-(main.gunButtonTextureRegion.getWidth()*2.0f)-150, main.CAMERA_HEIGHT-main.whipButtonTextureRegion.getHeight()+32.0f, main.whipButtonTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// Mirrors the gun handler with canWhip as the gate and the whip as the
						// selected image.
						if(!main.player.canWhip) {
							
						}else {
							if(!main.player.isWhipSelected) {
								main.gunButtonTexture.clearTextureAtlasSources();
								main.whipButtonTexture.clearTextureAtlasSources();
								main.bombButtonTexture.clearTextureAtlasSources();
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gunButtonTexture, main, "button/gun_unselect.png", 0, 0);
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.whipButtonTexture, main, "button/whip_orb_select.png", 0, 0);
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.bombButtonTexture, main, "button/bomb_unselect.png", 0, 0);
							}
							main.whipAmmoText.setColor(1.0f, 1.0f, 1.0f);
							main.gunAmmoText.setColor(0.0f, 0.0f, 0.0f);
							main.bombAmmoText.setColor(0.0f, 0.0f, 0.0f);
							main.player.isWhipSelected = true;
							main.player.isBombSelected = false;	
							main.player.isGunSelected = false;
						}
						
					}
					return true;
				}
			};
			// Rightmost of the three, 75 units in from the right edge.
			main.bombButtonSprite = new Sprite(main.CAMERA_WIDTH-main.bombButtonTextureRegion.getWidth()-75, main.CAMERA_HEIGHT-main.bombButtonTextureRegion.getHeight()+32.0f, main.bombButtonTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// Same pattern with canThrowBomb as the gate and the bomb as the selected
						// image.
						if(!main.player.canThrowBomb) {
							
						}else {
							
							if(!main.player.isBombSelected) {
								main.gunButtonTexture.clearTextureAtlasSources();
								main.whipButtonTexture.clearTextureAtlasSources();
								main.bombButtonTexture.clearTextureAtlasSources();
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gunButtonTexture, main, "button/gun_unselect.png", 0, 0);
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.whipButtonTexture, main, "button/whip_unselect.png", 0, 0);
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.bombButtonTexture, main, "button/bomb_orb_select.png", 0, 0);
							}
							
							main.bombAmmoText.setColor(1.0f, 1.0f, 1.0f);
							main.whipAmmoText.setColor(0.0f, 0.0f, 0.0f);
							main.gunAmmoText.setColor(0.0f, 0.0f, 0.0f);
							main.player.isBombSelected = true;
							main.player.isGunSelected = false;
							main.player.isWhipSelected = false;
						}
					}
					return true;
				}
			};
			
	
			// Start button on the title screen at a fixed position.
			main.startGameSprite = new Sprite(227, 320, main.startGameTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
				      	// Unlike the other buttons it does not check the action, so each touch
				      	// event on it posts this runnable. The work runs on the update thread so
				      	// the scene's children change between engine updates rather than during
				      	// one.
				      	main.getEngine().runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									
									// The title sprites are removed and their touch areas
									// unregistered before initGame, so they cannot be tapped once
									// the game is running.
									main.scene.detachChild(main.introbackgroundSprite);
									main.scene.detachChild(main.helpSprite);
									main.scene.unregisterTouchArea(main.helpSprite);
									main.scene.detachChild(main.startGameSprite);
									main.scene.unregisterTouchArea(main.startGameSprite);

									// initGame is called only after the title sprites are gone.
									main.initGame();
									
								}
							});
				
					return true;
				}
			};
			
			
			
			// Help button in the top-left corner; it toggles the info scene the same way the pause
			// button toggles the menu.
			main.helpSprite = new Sprite(5, 10, main.helpTextureRegion,
					main.getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						if(main.scene.hasChildScene()) {
							main.scene.back();
						}else {
							main.scene.setChildScene(main.infoScene, false, true, true);

						}
						
					}
					return true;
				}
			};

			
				// The loading image is removed on the update thread, like the other scene changes
				// made from touch handlers.
				main.getEngine().runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						
						main.scene.detachChild(main.loadingBackgroundSprite);
						
					}
				});
				// The parallax background replaces the scene's background at once, on this thread.
				main.scene.setBackground(main.autoParallaxBackground);
				
			
				// Title screen is assembled: the intro image first, then help and start, each
				// registered for touch and attached.
				main.scene.attachChild(main.introbackgroundSprite);
				main.scene.registerTouchArea(main.helpSprite);
				main.scene.attachChild(main.helpSprite);
				main.scene.registerTouchArea(main.startGameSprite);
				main.scene.attachChild(main.startGameSprite);
				

				// The info scene is built last, after every sprite above exists.
				main.createInfoScene();
		
	
		} catch (Exception ex) {
			// Only prints the stack trace; the game carries on with whatever setup finished.
			ex.printStackTrace();
		}

	}

}
