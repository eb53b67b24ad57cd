/*
 * Opens the options screen from the menu and checks its two toggles and the About screen. A
 * toggle's state is read in two places: from shared preferences, and from the image file behind
 * the sprite found at the toggle's point.
 */
package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class OptionsGameScreenTest extends AppTestSupport {

	/**
	 * Returns the last child sprite that contains the point at x 427 (the column both toggles
	 * share), because later children draw over earlier ones. Returns null if no sprite covers it.
	 */
	private static Sprite buttonAt(OptionsGameScreen options, float y) {
		// the top-most sprite there
		Sprite found = null;
		for (IEntity child : scene(options).getChildren()) {
			if (child instanceof Sprite && child.contains(427, y)) {
				found = (Sprite) child;
			}
		}
		return found;
	}

	private static String image(Sprite sprite) {
		// Names the first image loaded into the sprite's atlas, which tells checked and unchecked
		// images apart. A texture that is not a BitmapTextureAtlas throws ClassCastException.
		return ((org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas) sprite.getTextureRegion().getTexture()).getSources().get(0);
	}

	@Test
	public void soundAndMusicTogglesSaveAndSwapTheirButtons() {
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.optionsSprite);
		OptionsGameScreen options = follow(menu);
		assertEquals("button/sound_checked.png", image(buttonAt(options, 150)));
		assertEquals("button/music_checked.png", image(buttonAt(options, 240)));

		tap(options, 427, 150);
		// Lets the engine tick for 0.1 s before the swapped sprite is looked up again.
		run(0.1);
		assertFalse(prefs().getBoolean("enableSound", true));
		assertEquals("button/sound_unchecked.png", image(buttonAt(options, 150)));

		tap(options, 427, 240);
		run(0.1);
		assertFalse(prefs().getBoolean("enableMusic", true));
		assertEquals("button/music_unchecked.png", image(buttonAt(options, 240)));

		// A second tap on sound sets it back to true and restores the checked image, so the button
		// toggles rather than only switching off.
		tap(options, 427, 150);
		run(0.1);
		assertTrue(prefs().getBoolean("enableSound", false));
		assertEquals("button/sound_checked.png", image(buttonAt(options, 150)));
	}

	@Test
	public void aboutShowsTheAppAndBackReturns() {
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.optionsSprite);
		OptionsGameScreen options = follow(menu);
		tap(options, 584, 380); // About
		AboutGameScreen about = follow(options);
		assertEquals(about.getString(R.string.app_name), about.nameText.getText().toString());
		assertNotNull(about.nameText.getParent());

		// Back on About finishes only that screen. Options stays open until its own back button is
		// tapped.
		tap(about, 65, 50); // back
		assertTrue(about.isFinishing());
		assertFalse(options.isFinishing());
		tap(options, 65, 50);
		assertTrue(options.isFinishing());
	}
}
