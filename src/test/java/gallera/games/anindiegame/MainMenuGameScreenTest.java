/*
 * Exercises the main menu through Robolectric and the shared test support: each test launches the
 * app, taps sprites or dialog buttons, then checks shared preferences, the newest track in the
 * engine's music manager, and the intent the activity started. Intents are read with
 * getNextStartedActivity, which takes them off Robolectric's queue, so each check sees only the
 * activity started since the one before it.
 */
package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.List;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainMenuGameScreenTest extends AppTestSupport {

	/** The theme the menu loaded last. */
	private static Music theme(MainMenuGameScreen menu) {
		// Returns the newest track. Every created track is appended to the manager's list, so
		// after a resume the last entry is the replacement and not the released one. An empty list
		// throws IndexOutOfBoundsException, so a menu that loads no theme fails here.
		List<Music> musics = menu.getEngine().getMusicManager().getMusics();
		return musics.get(musics.size() - 1);
	}

	@Test
	public void opensWithWhatsNewOnceAndTheLoopingTheme() {
		MainMenuGameScreen menu = launchApp();
		assertNotNull(menu.backgroundSprite.getParent());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.whats_new_dialog_title), shadowOf(dialog).getTitle().toString());
		// The stored version goes from the default 0 to 1 once the dialog has been shown; the
		// relaunch at the end relies on this value to stay quiet.
		assertEquals(1, prefs().getInt("lastVersion", 0));
		Music theme = theme(menu);
		assertTrue(theme.isPlaying());
		assertTrue(theme.isLooping());
		assertEquals("bgm/maintheme.mp3", theme.getAssetPath());
		dialog.dismiss();

		// leaving releases the playing theme, and coming back plays a new one
		controller(menu).pause();
		assertTrue(theme.isReleased());
		controller(menu).resume();
		assertTrue(theme(menu) != theme && theme(menu).isPlaying());

		// Clears the last dialog Robolectric recorded, so a null after the relaunch means the
		// second launch opened no dialog. Without the reset, the old one would still be reported.
		ShadowDialog.reset();
		launchApp();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noThemeWhenMusicIsOff() {
		// commit writes synchronously, so the flag is stored before the launch reads it.
		prefs().edit().putBoolean("enableMusic", false).commit();
		MainMenuGameScreen menu = launchApp();
		// The track must still be loaded (theme() needs a list entry) but not playing.
		assertFalse(theme(menu).isPlaying());
	}

	@Test
	public void startAsksForTheTutorialOnceThenStartsTheGame() {
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.startSprite);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Tutorial?", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The prompt is remembered whichever button is pressed, and that is why the second tap at
		// 73 skips it.
		assertTrue(prefs().getBoolean("tutorialPrompted", false));
		assertEquals(TutorialLevel.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// With tutorialPrompted now true, Start goes straight to GameLevel without a dialog.
		tap(menu, menu.startSprite);
		assertEquals(GameLevel.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noToTheTutorialStartsTheGame() {
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.startSprite);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("tutorialPrompted", false));
		assertEquals(GameLevel.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buttonsOpenTheirScreensTheSiteAndBackFinishes() {
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.leaderboardsSprite);
		assertEquals(LeaderboardsGameScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tap(menu, menu.optionsSprite);
		assertEquals(OptionsGameScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tap(menu, menu.museumSprite);
		assertEquals(MuseumGameScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		tap(menu, menu.bwGearsSprite);
		Intent site = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://gamestudio.example", site.getDataString());

		// Back is sent as a key press, not as a tap on a sprite.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}
}
