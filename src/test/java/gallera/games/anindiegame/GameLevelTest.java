package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameLevelTest extends AppTestSupport {

	/** From the main menu's Start to a running game, past the intro. */
	static GameLevel startRun() {
		prefs().edit().putBoolean("tutorialPrompted", true).commit();
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.startSprite);
		GameLevel level = follow(menu);
		waitUntil(() -> level.startGameSprite != null && level.startGameSprite.getParent() != null);
		tap(level, level.startGameSprite);
		waitUntil(() -> level.hasGameStarted);
		return level;
	}

	@Test
	public void runScrollsScoresAndSpawns() {
		GameLevel level = startRun();
		float platformX = level.platforms.get(0).getX();
		run(2);
		assertTrue(level.player.isOnGround);
		assertTrue(level.platforms.get(0).getX() < platformX);
		assertTrue(level.distanceCnt > 0);
		assertEquals("" + level.distanceCnt, level.scoreText.getText().toString());
		assertFalse(level.pickUpObjects.isEmpty());
		assertFalse(level.isGameOver);
	}
}
