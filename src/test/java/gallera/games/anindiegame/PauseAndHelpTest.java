package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class PauseAndHelpTest extends AppTestSupport {

	@Test
	public void pauseButtonFreezesTheRunUntilTheMenuIsTapped() {
		GameLevel level = GameLevelTest.startRun();
		tap(level, level.pauseButtonSprite);
		assertTrue(level.scene.hasChildScene());
		float x = level.platforms.get(0).getX();
		int score = level.distanceCnt;
		run(2);
		assertEquals(x, level.platforms.get(0).getX(), 0);
		assertEquals(score, level.distanceCnt);

		tap(level, 427, 240); // the pause menu
		assertFalse(level.scene.hasChildScene());
		run(2);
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
	public void helpShowsTheInfoMenuWhoseTutorialItemOpensTheTutorial() {
		GameLevel level = GameLevelTest.openLevel();
		waitUntil(() -> level.helpSprite != null && level.helpSprite.getParent() != null);
		tap(level, level.helpSprite);
		assertEquals(level.infoScene, level.scene.getChildScene());

		tap(level, 427, 390); // the Tutorial item below the info panel
		assertEquals(TutorialLevel.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
		assertTrue(level.isFinishing());
	}
}
