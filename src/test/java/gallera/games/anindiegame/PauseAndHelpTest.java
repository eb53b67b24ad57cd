/*
 * Tests that a running level freezes under its pause menu, that leaving and returning during the
 * intro keeps the level usable, and that help opens the info menu. GameLevelTest's helpers start a
 * run or open a level. Child scenes on the level's scene show which menu is up.
 */
package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PauseAndHelpTest extends AppTestSupport {

	@Test
	public void pauseButtonFreezesTheRunUntilTheMenuIsTapped() {
		GameLevel level = GameLevelTest.startRun();
		tap(level, level.pauseButtonSprite);
		assertTrue(level.scene.hasChildScene());
		// Takes the first platform's x and the distance score before 2 s pass. A delta of 0
		// demands no movement and no score at all while paused.
		float x = level.platforms.get(0).getX();
		int score = level.distanceCnt;
		run(2);
		assertEquals(x, level.platforms.get(0).getX(), 0);
		assertEquals(score, level.distanceCnt);

		tap(level, 427, 240); // the pause menu
		assertFalse(level.scene.hasChildScene());
		run(2);
		// A strictly smaller x shows that platforms move left again once the menu is dismissed.
		assertTrue(level.platforms.get(0).getX() < x);
	}

	@Test
	public void leavingTheActivityShowsThePauseMenu() {
		GameLevel level = GameLevelTest.startRun();
		level.onPause();
		assertTrue(level.scene.hasChildScene());
		assertEquals(level.menuScene, level.scene.getChildScene());
	}

	@Test
	public void leavingDuringTheIntroAndComingBackKeepsTheLevel() {
		AnIndieGameDbAdapter db = new AnIndieGameDbAdapter(RuntimeEnvironment.getApplication()).open();
		db.addScore("Ann", "500");
		db.close();
		GameLevel level = GameLevelTest.openLevel();
		waitUntil(() -> level.startGameSprite != null && level.startGameSprite.getParent() != null);
		assertEquals(500, level.CURRENT_SCORE);
		// on return the system requeries the cursors the activity manages, and a closed one throws
		for (Cursor cursor : shadowOf(level).getManagedCursors()) assertFalse(cursor.isClosed());
		// The full away-and-back cycle. It must not leave a child scene over the intro, and Start
		// must still begin a run that lands the player.
		controller(level).pause().stop().restart().resume();
		assertFalse(level.scene.hasChildScene());
		tap(level, level.startGameSprite);
		waitUntil(() -> level.hasGameStarted && level.player.isOnGround);
	}

	@Test
	public void helpShowsTheInfoMenuWhoseTutorialItemOpensTheTutorial() {
		GameLevel level = GameLevelTest.openLevel();
		waitUntil(() -> level.helpSprite != null && level.helpSprite.getParent() != null);
		tap(level, level.helpSprite);
		assertEquals(level.infoScene, level.scene.getChildScene());

		// This point is below the info panel.
		tap(level, 427, 390); // the Tutorial item below the info panel
		assertEquals(TutorialLevel.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
		assertTrue(level.isFinishing());
	}
}
