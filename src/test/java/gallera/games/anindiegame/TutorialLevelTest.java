/*
 * Plays the whole tutorial as a scripted player. step() jumps over coming gaps. playUntil repeats
 * a test-specific move plus step() until a condition holds, failing on game over. collect() moves
 * items onto the player. The single test goes from the menu's tutorial prompt through each
 * lesson's counter to the completion dialog, then to the main game.
 */
package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TutorialLevelTest extends AppTestSupport {

	/**
	 * Set by the test before any helper runs; every helper reads the level through it.
	 */
	private TutorialLevel tutorial;

	/** Runs a moment, jumping when a gap is coming, as a player would. */
	private void step() {
		Player player = tutorial.player;
		// Probes a point 60 past the player's right edge. For example, a player at x 100 with
		// width 50 checks x 210, and ground is true only if an alive platform spans it.
		float ahead = player.getX() + player.getWidth() + 60;
		boolean ground = false;
		for (Platform platform : new ArrayList<Platform>(tutorial.platforms)) {
			ground |= platform.isAlive && platform.getX() <= ahead && platform.getX() + platform.getWidth() >= ahead;
		}
		// Jumps only when standing with no ground ahead. The press is held for 0.25 s of engine
		// time; otherwise the step is a plain 0.05 s.
		if (player.isOnGround && !ground) {
			touch(tutorial, MotionEvent.ACTION_DOWN, 100, 300);
			run(0.25);
			touch(tutorial, MotionEvent.ACTION_UP, 100, 300);
		} else {
			run(0.05);
		}
	}

	private void playUntil(Runnable move, BooleanSupplier done) {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			move.run();
			step();
			assertFalse("the player fell", tutorial.isGameOver);
		}
		assertTrue(done.getAsBoolean());
	}

	private PickUpItem item(ItemType type) {
		for (PickUpItem item : new ArrayList<PickUpItem>(tutorial.pickUpObjects)) {
			// Skips items already flagged for removal, so a collected one is not moved onto the
			// player again.
			if (item.Type == type && !item.flagForRemoval) return item;
		}
		return null;
	}

	/** Puts each new item of the type on the player until the count is reached. */
	private void collect(ItemType type, BooleanSupplier done) {
		playUntil(() -> {
			PickUpItem item = item(type);
			if (item != null) item.setPosition(tutorial.player.getX(), tutorial.player.getY());
		}, done);
	}

	@Test
	public void lessonsRunToTheCompletionDialog() {
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.startSprite);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		tutorial = follow(menu);
		waitUntil(() -> tutorial.startGameSprite != null && tutorial.startGameSprite.getParent() != null);
		tap(tutorial, tutorial.startGameSprite);
		waitUntil(() -> tutorial.hasGameStarted && tutorial.player.isOnGround);

		// the sun rises behind the lessons
		float sunY = tutorial.sun.getY();
		run(0.2);
		// The sun must be in the level's scene, and it must have risen, which means a smaller y.
		assertSame(scene(tutorial), tutorial.sun.getParent());
		assertTrue(tutorial.sun.getY() < sunY);

		// jump 3 times
		assertTrue(tutorial.jumpTextCount.isVisible());
		for (int i = 0; i < 3; i++) {
			tap(tutorial, 100, 300);
			// Waits for each landing before the next jump tap, so three taps make three separate
			// jumps.
			playUntil(() -> { }, () -> tutorial.player.isOnGround);
		}
		run(0.1);
		assertFalse(tutorial.jumpTextCount.isVisible());
		assertTrue(tutorial.weaponTextCount.isVisible());

		// shoot 3 times
		for (int i = 0; i < 3; i++) {
			playUntil(() -> { }, () -> tutorial.player.isOnGround);
			// Each shot is tapped only after the player has landed.
			tap(tutorial, 700, 200);
		}
		assertEquals(3, tutorial.shootCnt);

		// the score, pause and multiplier notes, then 10 gems
		playUntil(() -> { }, () -> tutorial.gemTextCount.isVisible());
		collect(ItemType.Gem, () -> tutorial.gemCnt >= 10);

		// beat 3 enemies
		playUntil(() -> {
			// Enemies are only moved during the enemy lesson, while its counter text is visible.
			if (!tutorial.enemyTextCount.isVisible()) return;
			// jumps onto each enemy that comes near
			for (Enemy enemy : tutorial.enemies) {
				if (enemy.isAlive && !enemy.isHit && enemy.getX() < tutorial.player.getX() + 200) {
					// Puts each near enemy 40 off the player's y, at the player's x, so that it is
					// beaten; only alive, unhit enemies within 200 of the player are moved.
					enemy.setPosition(tutorial.player.getX(), tutorial.player.getY() + 40);
				}
			}
		}, () -> tutorial.enemyCnt >= 3);
		assertFalse(tutorial.enemyTextCount.isVisible());

		// the golden idol, then off the right edge
		collect(ItemType.GoldenIdol, () -> tutorial.player.goldenIdolCnt == 1);
		playUntil(() -> { }, () -> tutorial.tutorialDone);
		idle();
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Tutorial Completed", shadowOf(done).getTitle().toString());
		// The negative button is expected to start GameLevel and finish the tutorial.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(GameLevel.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tutorial.isFinishing());
	}
}
