/*
 * Loads every texture, font and sound the tutorial level uses on a background thread, then builds
 * that level's sprites, parallax background, touch handlers and tutorial texts on the UI thread.
 * doInBackground writes each asset into fields of the TutorialLevel given to the constructor. It
 * queues the atlases for upload and polls until the atlases it checks report being on the
 * hardware. AsyncTask then runs onPostExecute, which turns those regions and fonts into sprites
 * and Text objects on the same activity. Removing the intro and loading sprites is posted to the
 * engine's update thread rather than done directly. The three weapon buttons share a selection
 * state: tapping one swaps the images in all three atlases and sets exactly one of the player's
 * selection flags.
 */
package gallera.games.anindiegame;

import android.content.Intent;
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
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

/**
 * Produces no result and no progress values. All of its output is side effects on the
 * TutorialLevel passed to the constructor, so that activity must exist and have its engine and
 * managers ready before execute is called.
 */
public class LoadingTutorialAsyncTask extends AsyncTask<String, Void,Void>  {
	
	/**
	 * The level activity that owns every atlas, region, font, sound, sprite and text this task
	 * assigns. Both phases write to it, and the UI-thread phase reads what the background phase
	 * stored, relying on AsyncTask running onPostExecute only after doInBackground returns.
	 */
	private TutorialLevel main;
	
	/**
	 * Keeps the activity reference only. Nothing is loaded until the task is executed.
	 */
	public LoadingTutorialAsyncTask(TutorialLevel ctx){
		main = ctx;
	}
	
	/**
	 * Runs off the UI thread in fixed stages: create atlases and attach images to them, build
	 * fonts, load audio if enabled, queue atlases and fonts for loading, then block until the
	 * checked atlases are on the GPU. The argument array is not read.
	 */
	@Override
	protected Void doInBackground(final String... args) {
		// Load All Atlases and Fonts
		
		main.backgroundFrontTexture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The three background atlases are only sized here. Their images are placed into them
		// further down, after the enemy sheets. Each image is put at 0,0, so it has to fit within
		// its atlas's width and height.
		main.backgroundMidTexture = new BitmapTextureAtlas(main.getTextureManager(), 2048, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.backgroundBackTexture = new BitmapTextureAtlas(main.getTextureManager(), 2048, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Each foreground strip gets its own 1024 by 128 atlas holding one image at its origin,
		// and the three regions are created right after the atlases.
		main.foreground1Texture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.foreground2Texture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.foreground3Texture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.foreground1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.foreground1Texture, main, "sprite/foreground_1.png", 0, 0);
		main.foreground2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.foreground2Texture, main, "sprite/foreground_2.png", 0, 0);
		main.foreground3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.foreground3Texture, main, "sprite/foreground_3.png", 0, 0);
		
		// The intro and info atlases are created early, but their regions are created later, next
		// to the start button and info background.
		main.introbackgroundTexture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.infobackgroundTexture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
		// Every createFromAsset call in this method places a single image at offset 0,0, so each
		// atlas holds exactly one picture and each region covers that picture.
		main.tutorialTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.tutorialTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.tutorialTexture, main, "button/tutorialbutton.png", 0, 0);
		
		// This atlas uses plain BILINEAR filtering, while most image atlases here use
		// premultiplied alpha. The font atlases also use plain BILINEAR.
		main.gemTexture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
		main.gemTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gemTexture, main, "sprite/gem.png", 0, 0);
		main.gemCntIconTexture = new BitmapTextureAtlas(main.getTextureManager(), 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gemCntIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gemCntIconTexture, main, "icon/gemicon.png", 0, 0);
		
		// The four link buttons each use a 128 by 256 atlas. Their sprites are laid out in a row
		// in onPostExecute.
		main.androidTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.androidTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.androidTexture, main, "button/android.png", 0, 0);
		
		main.webTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.webTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.webTexture, main, "button/web.png", 0, 0);
		
		main.twitterTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.twitterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.twitterTexture, main, "button/twitter.png", 0, 0);
		
		main.facebookTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.facebookTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.facebookTexture, main, "button/facebook.png", 0, 0);
		
		main.platformTexture = new BitmapTextureAtlas(main.getTextureManager(), 256, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.platformTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.platformTexture, main, "sprite/platform.png", 0, 0);
		
		main.gemIconTexture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gemIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gemIconTexture, main, "sprite/gem_small.png", 0, 0);
		
		main.gemFillIconTexture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gemFillIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gemFillIconTexture, main, "sprite/gem_small_fill.png", 0, 0);
		
		// Each of the five multiplier images has its own 32 by 32 atlas rather than sharing one,
		// so each needs its own load call and its own check in the wait loop.
		main.multiplier1Texture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.multiplier1Texture, main, "sprite/multiplier1.png", 0, 0);
		main.multiplier2Texture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.multiplier2Texture, main, "sprite/multiplier2.png", 0, 0);
		main.multiplier3Texture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.multiplier3Texture, main, "sprite/multiplier3.png", 0, 0);
		main.multiplier4Texture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.multiplier4Texture, main, "sprite/multiplier4.png", 0, 0);
		main.multiplier5Texture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.multiplier5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.multiplier5Texture, main, "sprite/multiplier5.png", 0, 0);
		
		main.bulletTexture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.bulletTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.bulletTexture, main, "sprite/bullet.png", 0, 0);		
		main.whipTexture = new BitmapTextureAtlas(main.getTextureManager(), 64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.whipTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.whipTexture, main, "sprite/whip.png", 0, 0);		
		main.lifeIconTexture = new BitmapTextureAtlas(main.getTextureManager(), 64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.lifeIconTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.lifeIconTexture, main, "icon/life.png", 0, 0);
				
		// createTiledFromAsset cuts the image into 6 columns and 1 row, so each frame is one sixth
		// of the image width. For example, a 384 pixel wide sheet gives six 64 pixel frames. The
		// sheet must fit within the 512 by 64 atlas.
		main.enemy1Texture = new BitmapTextureAtlas(main.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.enemy1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(main.enemy1Texture, main, "sprite/monster1.png", 0, 0, 6, 1);
		main.enemy2Texture = new BitmapTextureAtlas(main.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.enemy2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(main.enemy2Texture, main, "sprite/monster2.png", 0, 0, 6, 1);
		main.enemy3Texture = new BitmapTextureAtlas(main.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.enemy3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(main.enemy3Texture, main, "sprite/monster3.png", 0, 0, 6, 1);
		main.enemy4Texture = new BitmapTextureAtlas(main.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.enemy4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(main.enemy4Texture, main, "sprite/monster4.png", 0, 0, 6, 1);
		
		// These fill the background atlases created at the top of this method. The back and mid
		// images use 2048 wide atlases and the front one uses 1024.
		main.backgroundFrontTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.backgroundFrontTexture, main, "background/layer2_0.png", 0, 0);
		main.backgroundMidTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.backgroundMidTexture, main, "background/layer1_0.png", 0, 0);
		main.backgroundBackTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.backgroundBackTexture, main, "background/layer0_0.png", 0, 0);
		
		main.pauseBackgroundTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.pauseBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.pauseBackgroundTexture, main, "background/pausebackground.png", 0, 0);
		
		main.pauseButtonTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.pauseButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.pauseButtonTexture, main, "button/pausebutton.png", 0, 0);
		
		main.gunButtonTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gunButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gunButtonTexture, main, "button/gun_unselect.png", 0, 0);
		main.whipButtonTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.whipButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.whipButtonTexture, main, "button/whip_unselect.png", 0, 0);
		main.bombButtonTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.bombButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.bombButtonTexture, main, "button/bomb_unselect.png", 0, 0);
		
		// The start button atlas is created here, while the intro region is placed into the 1024
		// by 1024 atlas created earlier.
		main.startGameTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.introbackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.introbackgroundTexture, main, "background/introbackground.png", 0, 0);
		main.startGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.startGameTexture, main, "button/startgame.png", 0, 0);
		
		main.infobackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.infobackgroundTexture, main, "background/infobackground.png", 0, 0);
		
		main.gameOverTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gameOverTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gameOverTexture, main, "sprite/gameover.png", 0, 0);
		
		main.ground1Texture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.ground1Texture, main, "sprite/ground1.png", 0, 0);
		main.ground2Texture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.ground2Texture, main, "sprite/ground2.png", 0, 0);
		main.ground3Texture = new BitmapTextureAtlas(main.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.ground3Texture, main, "sprite/ground3.png", 0, 0);
		main.ground4Texture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.ground4Texture, main, "sprite/ground4.png", 0, 0);
		main.ground5Texture = new BitmapTextureAtlas(main.getTextureManager(), 1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.ground5TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.ground5Texture, main, "sprite/ground5.png", 0, 0);
		
		main.playerTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.boulderTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The player sheet is split into 6 columns by 4 rows, which gives 24 frames. The boulder
		// sheet is split 2 by 2, which gives 4 frames.
		main.playerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(main.playerTexture, main, "sprite/indie.png", 0, 0, 6, 4);
		main.boulderTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(main.boulderTexture,main, "sprite/boulder.png", 0, 0, 2,2);
		
		main.goldenIdolTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.goldenIdolTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.goldenIdolTexture, main, "sprite/gold_idol.png", 0, 0);
		
		main.gunOrbTexture = new BitmapTextureAtlas(main.getTextureManager(), 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.gunOrbTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gunOrbTexture, main, "sprite/gun_orb.png", 0, 0);
		main.whipOrbTexture = new BitmapTextureAtlas(main.getTextureManager(), 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.whipOrbTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.whipOrbTexture, main, "sprite/whip_orb.png", 0, 0);	
		
		main.cloud1Texture = new BitmapTextureAtlas(main.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.cloud2Texture = new BitmapTextureAtlas(main.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.cloud3Texture = new BitmapTextureAtlas(main.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.cloud1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.cloud1Texture, main, "sprite/cloud_1.png", 0, 0);
		main.cloud2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.cloud2Texture, main, "sprite/cloud_2.png", 0, 0);
		main.cloud3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.cloud3Texture, main, "sprite/cloud_3.png", 0, 0);
		
		main.sunTexture = new BitmapTextureAtlas(main.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.sunTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.sunTexture, main, "sprite/sun.png", 0, 0);
		
		// Fonts
		main.mFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// Font arguments are the font manager, the glyph atlas, a bold default typeface, size 16,
		// antialiasing on and white. The colour is part of the font itself, which is why
		// differently coloured text needs a separate Font and atlas.
		main.mFont = new Font(main.getFontManager(), main.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 16, true, Color.WHITE);
		
		main.tutorialTextFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// Same size and typeface as mFont but black. The title font below is yellow, and each has
		// its own 256 by 256 atlas because the glyph colour is fixed per font.
		main.tutorialTextFont = new Font(main.getFontManager(), main.tutorialTextFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 16, true, Color.BLACK);
		main.tutorialTitleFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		main.tutorialTitleFont = new Font(main.getFontManager(), main.tutorialTitleFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 16, true, Color.YELLOW);
		
		main.mScoreFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		// The 24 and 32 size score fonts get 512 by 512 atlases, leaving room for their larger
		// glyphs.
		main.mScoreFont = new Font(main.getFontManager(), main.mScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE);
		main.mHighScoreFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		main.mHighScoreFont = new Font(main.getFontManager(), main.mHighScoreFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE);
		
		main.mBadFontTexture = new BitmapTextureAtlas(main.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// mBadFont is loaded and its atlas is both queued and checked in the wait loop, just like
		// mFont.
		main.mBadFont = new Font(main.getFontManager(), main.mBadFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE);
		
		main.helpTexture = new BitmapTextureAtlas(main.getTextureManager(), 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.helpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.helpTexture, main, "button/help.png", 0, 0);
		
		main.bombOrbTexture = new BitmapTextureAtlas(main.getTextureManager(), 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.bombOrbTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.bombOrbTexture, main, "sprite/bomb_orb.png", 0, 0);	
		main.bombTexture = new BitmapTextureAtlas(main.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		main.bombTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.bombTexture, main, "icon/bomb.png", 0, 0);	
		
		// When sound is disabled, no music or sound field is assigned here. Those fields then keep
		// whatever values they held before, and code that plays them has to account for that.
		if (main.isSoundEnabled) {
			// The asset base path is a static setting of the factory, so the plain file names
			// below resolve under this folder. The same prefix applies to any later MusicFactory
			// call until it is changed again.
			MusicFactory.setAssetBasePath("bgm/");

			// If the music file fails to load, the IOException is swallowed: mBGMSound is not
			// replaced and looping is not switched on.
			try {
				main.mBGMSound = MusicFactory.createMusicFromAsset(main.getEngine().getMusicManager(), main, "bgm1.mp3" );
				main.mBGMSound.setLooping(true);
			} catch (final IOException e) {}

			SoundFactory.setAssetBasePath("sound/");

			// All sounds share one try block. An IOException from any file ends the block at that
			// call, so earlier sounds stay assigned while the failing one and every one after it
			// are left unset.
			try {
				main.mStepSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "fs_grass.mp3");
				// The step sound is set to half volume, while the hit sound below is set to 2.0.
				// Volume is adjusted only for these two sounds.
				main.mStepSound.setVolume(0.5f);
				
				main.mJumpSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "jump.mp3");
				main.mDieSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "die.mp3");
				main.mBoulderSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "boulderhit.mp3");
				main.mMonsterKilledSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "monsterkilled.ogg");
				main.mGunShotSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "gun_shot.mp3");
				main.mItemPickupSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "item_pickup.mp3");
				main.mWhipSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "whip.mp3");
				main.mHitSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "hit.mp3");
				main.mHitSound.setVolume(2.0f);
				main.mAchievementSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "achievement.mp3");
				main.mBombSound = SoundFactory.createSoundFromAsset(main.getEngine().getSoundManager(), main, "bomb.mp3");
				
			} catch (final IOException e) {}
		}
		
		// Each font is loaded before the atlas load calls that follow. The font atlases are also
		// queued and mostly checked in the polling loop.
		main.mFont.load();
		main.mBadFont.load();
		main.tutorialTextFont.load();
		main.tutorialTitleFont.load();
		main.mScoreFont.load();
		main.mHighScoreFont.load();
		
		// Queue the textures for loading to the GPU
		main.mHighScoreFontTexture.load();
		// The polling loop below tests each atlas's loaded flag on its own, so the order of these
		// load calls does not change when the loop ends.
		main.mScoreFontTexture.load();
		main.backgroundBackTexture.load();
		main.introbackgroundTexture.load();
		main.mFontTexture.load();
		main.bulletTexture.load();
		main.whipTexture.load();
		main.gameOverTexture.load();
		main.gemCntIconTexture.load();
		main.tutorialTextFontTexture.load();
		main.tutorialTitleFontTexture.load();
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
		
		// Wait until the textures are on the GPU
		while (!main.backgroundBackTexture.isLoadedToHardware() || !main.introbackgroundTexture.isLoadedToHardware() || !main.mFontTexture.isLoadedToHardware() ||
				!main.bulletTexture.isLoadedToHardware() || !main.mBadFontTexture.isLoadedToHardware() || !main.backgroundFrontTexture.isLoadedToHardware() ||
				!main.backgroundMidTexture.isLoadedToHardware() || !main.playerTexture.isLoadedToHardware() || !main.whipTexture.isLoadedToHardware() ||
				!main.boulderTexture.isLoadedToHardware() || !main.enemy1Texture.isLoadedToHardware() || !main.enemy2Texture.isLoadedToHardware() ||
				!main.ground5Texture.isLoadedToHardware() || !main.enemy3Texture.isLoadedToHardware() || !main.gemTexture.isLoadedToHardware() ||
				!main.platformTexture.isLoadedToHardware() || !main.lifeIconTexture.isLoadedToHardware() || !main.helpTexture.isLoadedToHardware() ||
				!main.startGameTexture.isLoadedToHardware() || !main.infobackgroundTexture.isLoadedToHardware() || 
				!main.pauseBackgroundTexture.isLoadedToHardware() || !main.multiplier1Texture.isLoadedToHardware() ||
				!main.multiplier2Texture.isLoadedToHardware() || !main.multiplier3Texture.isLoadedToHardware() || !main.gameOverTexture.isLoadedToHardware() ||
				!main.multiplier4Texture.isLoadedToHardware() || !main.multiplier5Texture.isLoadedToHardware() || !main.gemIconTexture.isLoadedToHardware() ||
				!main.gemFillIconTexture.isLoadedToHardware() || !main.webTexture.isLoadedToHardware() || !main.androidTexture.isLoadedToHardware() ||
				!main.twitterTexture.isLoadedToHardware() || !main.facebookTexture.isLoadedToHardware() || !main.bombTexture.isLoadedToHardware() ||
				!main.bombOrbTexture.isLoadedToHardware() || !main.pauseButtonTexture.isLoadedToHardware() || !main.gunButtonTexture.isLoadedToHardware() ||
				!main.whipButtonTexture.isLoadedToHardware() || !main.bombButtonTexture.isLoadedToHardware() || !main.ground1Texture.isLoadedToHardware() ||
				!main.whipOrbTexture.isLoadedToHardware() || !main.gunOrbTexture.isLoadedToHardware() || !main.ground2Texture.isLoadedToHardware() || 
				!main.ground3Texture.isLoadedToHardware() || !main.ground4Texture.isLoadedToHardware() || !main.goldenIdolTexture.isLoadedToHardware() ||
				!main.enemy4Texture.isLoadedToHardware() || !main.gemCntIconTexture.isLoadedToHardware()){}
		// Reached only once the loop above sees every atlas it names reported as loaded to
		// hardware. Until then, this background thread keeps re-testing the flags. Returns null
		// because the task has no result type.
		return null;
	}
	
	/**
	 * Runs on the UI thread after doInBackground has finished, so all regions, fonts and sounds
	 * assigned there are available. Builds the scene content in one pass.
	 */
	@Override
    protected void onPostExecute(final Void param) {
		// All setup shares one try block. An exception at any step prints its stack trace and
		// skips every later step, so the sprites and texts after that point stay unassigned.
		try {
			// main becomes the scene's touch listener, so touches the scene passes to its listener
			// are handled by the activity.
			main.scene.setOnSceneTouchListener(main);

			// Attach Backgrounds
			main.autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
			// The auto background advances 5 units per second with a black fill. Each layer's
			// offset is scaled by its factor: -4, -8 and -16 give 20, 40 and 80 units per second.
			// The nearer layers therefore scroll faster, all in the negative direction.
			main.autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-4.0f, new Sprite(0, 0, main.backgroundBackTextureRegion, main.getVertexBufferObjectManager())));
			main.autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-8.0f, new Sprite(0, 0, main.backgroundMidTextureRegion, main.getVertexBufferObjectManager())));
			// The front layer is drawn 200 units down, while the back and mid layers start at the
			// top edge.
			main.autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-16.0f, new Sprite(0, 200, main.backgroundFrontTextureRegion, main.getVertexBufferObjectManager())));
			
			// Centred horizontally as (camera width minus image width) / 2. For example, an 800
			// wide camera and a 128 wide image give x = 336. It sits 10 units from the top.
			main.pauseButtonSprite = new Sprite((GameConstants.CAMERA_WIDTH - main.pauseButtonTextureRegion.getWidth())/2, 10.0f, main.pauseButtonTextureRegion,  main.getVertexBufferObjectManager()) {
		    	@Override
		    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		    		// Acts only on ACTION_DOWN, as a toggle. If any child scene is open, back()
		    		// closes it. Otherwise the menu scene opens with modal update and touch, so
		    		// the main scene stops updating and taking touches while still being drawn
		    		// behind it. Because any child scene counts, pressing this while the info
		    		// scene is open closes that scene instead.
		    		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
		    			if (main.scene.hasChildScene()){
		    				//Resume the game.
		    				main.scene.back();
		    			} else {
		    				main.scene.setChildScene(main.menuScene, false, true, true);
		    			}
			    	}
					// Returning true reports the touch as handled for every action, including
					// moves and releases that the toggle ignores.
					return true;
		    	}
		   };
		   
		   // Centred horizontally and placed 20 units below vertical centre. For example, with an
		   // 800 by 480 camera and a 400 by 200 image: x = 400 - 200 = 200 and y = 20 + (240 -
		   // 100) = 160.
		   main.gameOverSprite = new Sprite((GameConstants.CAMERA_WIDTH / 2.0f) - (main.gameOverTextureRegion.getWidth() / 2), 20.0f + ((GameConstants.CAMERA_HEIGHT / 2.0f) - (main.gameOverTextureRegion.getHeight() / 2)), main.gameOverTextureRegion, main.getVertexBufferObjectManager()){
			   @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// The action is read but not compared, so every touch on this sprite is
					// consumed without any effect.
					pSceneTouchEvent.getAction();
					return true;
			   }		   		   
		   };
		   
		   // The four link sprites share y 310 and sit at x 50, 240, 400 and 590. Each one opens
		   // an ACTION_VIEW intent through the activity on ACTION_DOWN only.
		   main.webSprite = new Sprite(50, 310, main.webTextureRegion, main.getVertexBufferObjectManager()){
			   @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						Uri uriUrl = Uri.parse("http://studio.example");
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						main.startActivity(launchBrowser);
					} 
					return true;
			   }		   		   
		   };
		   
		   // Unlike the other link sprites, this one builds an empty ACTION_VIEW intent and sets a
		   // store search URI with the market scheme. Android then hands that URI to whichever app
		   // handles that scheme.
		   main.androidSprite = new Sprite(240, 310, main.androidTextureRegion, main.getVertexBufferObjectManager()){
			   @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						Intent intent = new Intent(Intent.ACTION_VIEW);    
						intent.setData(Uri.parse("market://search?q=pub:\"Example Studio\""));    
						main.startActivity(intent); 
						} 
					return true;
			   }		   		   
		   };
		   
		   main.facebookSprite = new Sprite(400, 310, main.facebookTextureRegion, main.getVertexBufferObjectManager()){
			   @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						Uri uriUrl = Uri.parse("http://www.facebook.com/pages/Example-Studio/000000000000000?ref=ts");
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						main.startActivity(launchBrowser);
					} 
					return true;
			   }		   		   
		   };
		   
		   main.twitterSprite = new Sprite(590, 310, main.twitterTextureRegion, main.getVertexBufferObjectManager()){
			   @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						Uri uriUrl = Uri.parse("http://twitter.com/#!/Example_Studio");
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						main.startActivity(launchBrowser);
					} 
					return true;
			   }		   		   
		   };
			
			// Plain full-screen intro image at the origin with no touch handler. It is attached
			// below and removed when the start button is touched.
			main.introbackgroundSprite = new Sprite(0, 0, main.introbackgroundTextureRegion, main.getVertexBufferObjectManager());
			
			// Weapon selection buttons along the bottom
		   int right_offset = 225;
		   int bottom_offset = 32;
			// Gun x = camera width - 3 × gun width - 225. With an 800 wide camera and 128 wide
			// buttons, that is 800 - 384 - 225 = 191. Y = 32 + (camera height - button height), so
			// the button's bottom 32 units fall past the camera height.
			main.gunButtonSprite = new Sprite(GameConstants.CAMERA_WIDTH - (main.gunButtonTextureRegion.getWidth() * 3) - right_offset, 
					bottom_offset + (GameConstants.CAMERA_HEIGHT - main.gunButtonTextureRegion.getHeight()), 
					main.gunButtonTextureRegion,  main.getVertexBufferObjectManager()) {
		    	@Override
		    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {		    		
		    		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
		    			// When the player cannot shoot, the touch is consumed but the selection,
		    			// artwork and text colours stay as they are.
		    			if (main.player.canShoot == false){
		    				return true;
		    			}
		    			// Art is swapped only when the gun is not already selected. All three
		    			// atlases are cleared and refilled at 0,0 with this button's selected
		    			// image and the others' unselected images. The existing regions cover that
		    			// same area, so the new regions returned here are not kept.
		    			if (main.player.isGunSelected == false){
		    				main.gunButtonTexture.clearTextureAtlasSources();
		    				main.whipButtonTexture.clearTextureAtlasSources();
		    				main.bombButtonTexture.clearTextureAtlasSources();

			    			BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.gunButtonTexture, main, "button/gun_orb_select.png", 0, 0);
			    			BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.whipButtonTexture, main, "button/whip_unselect.png", 0, 0);
			    			BitmapTextureAtlasTextureRegionFactory.createFromAsset(main.bombButtonTexture, main, "button/bomb_unselect.png", 0, 0);
		    			}
		    			// The selected weapon's ammo text turns white and the other two turn
		    			// black. This runs on every accepted tap, even when the artwork was not
		    			// swapped.
		    			main.gunAmmoText.setColor(1.0f, 1.0f, 1.0f);
		    			main.whipAmmoText.setColor(0.0f, 0.0f, 0.0f);
		    			main.bombAmmoText.setColor(0.0f, 0.0f, 0.0f);
		    			// After this handler, exactly one of the three selection flags is true.
		    			// The whip and bomb handlers keep the same rule.
		    			main.player.isGunSelected = true;
		    			main.player.isBombSelected = false;
		    			main.player.isWhipSelected = false;
			    	}
					return true;
		    	}
		   };
		   
		   right_offset = 150;
		   bottom_offset = 32;
		   // Whip x = camera width - 2 × gun region width - 150. It uses the gun region's width,
		   // not the whip's. With 800 and 128 that is 394. The bomb below uses its own width minus
		   // 75, which gives 597, so the three buttons are spaced 203 apart.
		   main.whipButtonSprite = new Sprite(GameConstants.CAMERA_WIDTH - (main.gunButtonTextureRegion.getWidth() * 2) - right_offset, 
					bottom_offset + (GameConstants.CAMERA_HEIGHT - main.whipButtonTextureRegion.getHeight()), 
					main.whipButtonTextureRegion,  main.getVertexBufferObjectManager()) {
		    	@Override
		    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {		    		
		    		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
		    			// Mirrors the gun handler with canWhip as the gate and the whip's selected
		    			// image. A tap while canWhip is false changes nothing.
		    			if (main.player.canWhip == false){
		    				return true;
		    			}
		    			if (main.player.isWhipSelected == false){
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
					return true;
		    	}
		   };
		   
		   right_offset = 75;
		   bottom_offset = 32;
		   main.bombButtonSprite = new Sprite(GameConstants.CAMERA_WIDTH - (main.bombButtonTextureRegion.getWidth()) - right_offset, 
					bottom_offset + (GameConstants.CAMERA_HEIGHT - main.bombButtonTextureRegion.getHeight()), 
					main.bombButtonTextureRegion,  main.getVertexBufferObjectManager()) {
		    	@Override
		    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {		    		
		    		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
		    			// Gate for the bomb button. The remaining steps mirror the gun and whip
		    			// handlers with the bomb's selected image.
		    			if (main.player.canThrowBomb == false){
		    				return true;
		    			}
		    			
		    			if (main.player.isBombSelected == false){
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
					return true;
		    	}
		   };
		   		   
		   // Start button at x 227, y 320. It is registered and attached together with the help
		   // button below.
		   main.startGameSprite = new Sprite(227, 320, main.startGameTextureRegion, main.getVertexBufferObjectManager()){
			   @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {					
					// Remove the intro screen and start the game on the update thread
					main.getEngine().runOnUpdateThread(new Runnable() {
				        @Override
				        public void run() {
				        	// Detaching and unregistering are done inside the posted runnable on
				        	// the engine's update thread, so the scene's child and touch-area
				        	// lists change between engine updates. The intro, help and start
				        	// sprites are all removed before initGame runs.
				        	main.scene.detachChild(main.introbackgroundSprite);				        	
					        main.scene.detachChild(main.helpSprite);
							main.scene.unregisterTouchArea(main.helpSprite);
							main.scene.detachChild(main.startGameSprite);	
							main.scene.unregisterTouchArea(main.startGameSprite);
							main.initGame();	
				        }
				    });
					return true;
			   }	

		   };
		   
		   // Help button at the top left. It toggles the info scene the same way the pause button
		   // toggles the menu, and if any child scene is open it closes that one.
		   main.helpSprite = new Sprite(5, 10, main.helpTextureRegion, main.getVertexBufferObjectManager()){
			   @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {				    		
		    		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
		    			if (main.scene.hasChildScene()){
		    				main.scene.back();
		    			} else {
		    				main.scene.setChildScene(main.infoScene, false, true, true);
		    			}
			    	}
					return true;
			   }	
		   };
	   		   
		   // The loading sprite is removed by a runnable on the update thread. Until that runnable
		   // runs, it stays attached alongside the content attached directly below.
		   main.getEngine().runOnUpdateThread(new Runnable() {
			        @Override
			        public void run() {
			        	main.scene.detachChild(main.loadingBackgroundSprite);	  
			        }
			  });
 
			// Children draw in the order they are attached, so the intro image goes first and the
			// help and start buttons are drawn over it.
			main.scene.setBackground(main.autoParallaxBackground);
			main.scene.attachChild(main.introbackgroundSprite);


			// Registering a touch area is what lets onAreaTouched run. Only help and start are
			// registered and attached here; the pause, weapon, link and game-over sprites are only
			// created.
			main.scene.registerTouchArea(main.helpSprite);
			main.scene.attachChild(main.helpSprite);
			
			main.scene.registerTouchArea(main.startGameSprite);
			main.scene.attachChild(main.startGameSprite);
			
														
			// Called after the help button is in place. The help handler reads main.infoScene only
			// at touch time.
			main.createInfoScene();
			
			
			// The Text capacity argument is the initial string's length, so later replacement text
			// can be at most that many characters. For example, "How to Jump" reserves 11.
			main.jumpTutorialTitle = new Text(400.0f, 80.0f, main.tutorialTitleFont, "How to Jump", "How to Jump".length(), main.getVertexBufferObjectManager());
			main.jumpTutorialText_1 = new Text(400.0f, 100.0f, main.tutorialTextFont, "Tap the left side of the screen to jump.", "Tap the left side of the screen to jump.".length(), main.getVertexBufferObjectManager());
			main.jumpTutorialText_2 = new Text(400.0f, 120.0f, main.tutorialTextFont, "Long tap to jump higher!", "Long tap to jump higher!".length(), main.getVertexBufferObjectManager());
			// The counter starts as "0 of 3", which reserves 6 characters. The enemy and weapon
			// counters start with the same text.
			main.jumpTextCount = new Text(400.0f, 140.0f, main.tutorialTextFont, "0 of 3", "0 of 3".length(), main.getVertexBufferObjectManager());
			
			// The weapon tutorial lines sit at x 30, under their title, while the jump texts above
			// sit at x 400.
			main.weaponTutorialTitle = new Text(30.0f, 80.0f, main.tutorialTitleFont, "How to Use Weapons", "How to Use Weapons".length(), main.getVertexBufferObjectManager());
			main.weaponTutorialText_1 = new Text(30.0f, 100.0f, main.tutorialTextFont, "Tap the right side of the screen to use weapons.", "Tap the right side of the screen to use weapons.".length(), main.getVertexBufferObjectManager());
			main.weaponTutorialText_2 = new Text(30.0f, 120.0f, main.tutorialTextFont, "When multiple weapons available, use the bottom area to select one to use.", "When multiple weapons available, use the bottom area to select one to use.".length(), main.getVertexBufferObjectManager());
			
			// Same 6-character capacity as the jump counter, placed at y 140 under the two weapon
			// lines.
			main.weaponTextCount = new Text(30.0f, 140.0f, main.tutorialTextFont, "0 of 3", "0 of 3".length(), main.getVertexBufferObjectManager());
			
			main.scoreTutorialTitle = new Text (30.0f, 80.0f, main.tutorialTitleFont, "Score!", "Score!".length(), main.getVertexBufferObjectManager());
			main.scoreTutorialText_1 = new Text(30.0f, 100.0f, main.tutorialTextFont, "To the top left you will see your current score", "To the top left you will see your current score".length(), main.getVertexBufferObjectManager());

			// The pause title sits at x 340, while its two lines start further left at x 150.
			main.pauseTutorialTitle = new Text (340.0f, 80.0f, main.tutorialTitleFont, "Stop Time!", "Stop Time!".length(), main.getVertexBufferObjectManager());
			main.pauseTutorialText_1 = new Text(150.0f, 100.0f, main.tutorialTextFont, "Tap the button in the top center to pause the game.", "Tap the button in the top center to pause the game.".length(), main.getVertexBufferObjectManager());
			main.pauseTutorialText_2 = new Text(150.0f, 120.0f, main.tutorialTextFont, "Make sure you tap the big paused image to resume!", "Make sure you tap the big paused image to resume!".length(), main.getVertexBufferObjectManager());
			
			// The multiplier title is at x 700 while its three lines start at x 300, so it is not
			// aligned with its own text.
			main.multiplierTutorialTitle = new Text (700.0f, 80.0f, main.tutorialTitleFont, "Multiply!", "Multiply!".length(), main.getVertexBufferObjectManager());
			main.multiplierTutorialText_1 = new Text(300.0f, 100.0f, main.tutorialTextFont, "Check out the small gems to the top right!", "Check out the small gems to the top right!".length(), main.getVertexBufferObjectManager());
			main.multiplierTutorialText_2 = new Text(300.0f, 120.0f, main.tutorialTextFont, "Every 10 gems you collect without taking damage", "Every 10 gems you collect without taking damage".length(), main.getVertexBufferObjectManager());
			main.multiplierTutorialText_3 = new Text(300.0f, 140.0f, main.tutorialTextFont, "increases the mutiplier by 1.", "increases the mutiplier by 1.".length(), main.getVertexBufferObjectManager());
			
			main.gemTutorialTitle = new Text (340.0f, 80.0f, main.tutorialTitleFont, "Collect Gems", "Collect Gems".length(), main.getVertexBufferObjectManager());
			main.gemTutorialText_1 = new Text(150.0f, 100.0f, main.tutorialTextFont, "Collect gems to increase your score and multiplier.", "Collect gems to increase your score and multiplier.".length(), main.getVertexBufferObjectManager());
			// "0 of 10" reserves 7 characters, one more than the other counters.
			main.gemTextCount = new Text(150.0f, 120.0f, main.tutorialTextFont, "0 of 10", "0 of 10".length(), main.getVertexBufferObjectManager());
			
			main.enemyTutorialTitle = new Text (340.0f, 80.0f, main.tutorialTitleFont, "Take 'em Out!", "Take 'em Out!".length(), main.getVertexBufferObjectManager());
			main.enemyTutorialText_1 = new Text(150.0f, 100.0f, main.tutorialTextFont, "Take down enemies for more points!", "Take down enemies for more points!".length(), main.getVertexBufferObjectManager());
			main.enemyTutorialText_2 = new Text(150.0f, 120.0f, main.tutorialTextFont, "Get hit, lose a fedora and your multiplier.", "Get hit, lose a fedora and your multiplier.".length(), main.getVertexBufferObjectManager());
			main.enemyTutorialText_3 = new Text(150.0f, 140.0f, main.tutorialTextFont, "Watch out for other enemy types.", "Watch out for other enemy types.".length(), main.getVertexBufferObjectManager());
			
			// The enemy counter goes one row lower, at y 160, because this section has three text
			// lines above it.
			main.enemyTextCount = new Text(150.0f, 160.0f, main.tutorialTextFont, "0 of 3", "0 of 3".length(), main.getVertexBufferObjectManager());
					
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

}
