/*
 * Drives real runs of GameLevel from the main menu and checks scrolling, jumping, bombs, enemies,
 * boulders, gems and the multiplier, shop perks and the gun. startRun and openLevel reach the
 * level the way a player would; pickUp, landedBoulder and walker then set up one item or actor by
 * changing the level's public timers and positions while the main looper keeps the engine running.
 * Each test asserts on public fields of the level and its actors after letting time pass.
 */
package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.junit.Test;

public class GameLevelTest extends AppTestSupport {

	/** From the main menu's Start to a running game, past the intro. */
	static GameLevel startRun() {
		GameLevel level = openLevel();
		// The start sprite is created and attached during the intro, so both null and detached
		// mean the intro is still running.
		waitUntil(() -> level.startGameSprite != null && level.startGameSprite.getParent() != null);
		tap(level, level.startGameSprite);
		waitUntil(() -> level.hasGameStarted && level.player.isOnGround);
		return level;
	}

	/** From the main menu's Start to the level's intro. */
	static GameLevel openLevel() {
		// Committed before launch so the menu sees the value as soon as it starts.
		prefs().edit().putBoolean("tutorialPrompted", true).commit();
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.startSprite);
		return follow(menu);
	}

	/** Lets an item of the type spawn, then puts it on the player, who picks it up. */
	static PickUpItem pickUp(GameLevel level, ItemType type) {
		// Only the timer of the requested type is set to -1; the helper then waits for an item of
		// that type to appear.
		if (type == ItemType.BombOrb) level.bombPickupSpawnTimer = -1;
		if (type == ItemType.GunOrb) level.gunPickupSpawnTimer = -1;
		if (type == ItemType.Gem) level.gemSpawnTimer = -1;
		if (type == ItemType.GoldenIdol) level.goldenIdolSpawnTimer = -1;
		waitUntil(() -> item(level, type) != null);
		PickUpItem item = item(level, type);
		waitUntil(() -> {
			// The level keeps moving the item, so it is put back on the player on every pass until
			// the pickup flags it.
			item.setPosition(level.player.getX(), level.player.getY());
			return item.flagForRemoval;
		});
		return item;
	}

	/** Takes a golden idol and waits until the boulder it sets off is on the ground. */
	private static Boulder landedBoulder(GameLevel level) {
		pickUp(level, ItemType.GoldenIdol);
		Boulder boulder = level.boulders.get(0);
		waitUntil(() -> boulder.isOnGround);
		return boulder;
	}

	/** The engine packs each colour part from 0 to 1 into one value. */
	private static void assertPackableColour(Entity entity) {
		for (float part : new float[] { entity.getRed(), entity.getGreen(), entity.getBlue() }) {
			assertTrue(part >= 0 && part <= 1);
		}
	}

	/** The first enemy of a walking type. */
	private static Enemy walker(GameLevel level) {
		return level.enemies.stream().filter(e -> e.Type != EnemyType.EnemyD).findFirst().get();
	}

	private static PickUpItem item(GameLevel level, ItemType type) {
		// Scans a copy, so the level changing its list during engine updates cannot disturb the
		// loop; items already picked up are skipped.
		for (PickUpItem item : new ArrayList<PickUpItem>(level.pickUpObjects)) {
			if (item.Type == type && !item.flagForRemoval) return item;
		}
		return null;
	}

	@Test
	public void runScrollsScoresAndSpawns() {
		GameLevel level = startRun();
		float platformX = level.platforms.get(0).getX();
		float sunY = level.sun.getY();
		run(1);
		assertSame(scene(level), level.sun.getParent());
		assertTrue(level.sun.getY() < sunY);
		assertTrue(level.player.isOnGround);
		assertTrue(level.platforms.get(0).getX() < platformX);
		assertTrue(level.distanceCnt > 0);
		assertEquals("" + level.distanceCnt, level.scoreText.getText().toString());
		assertFalse(level.pickUpObjects.isEmpty());
		assertFalse(level.isGameOver);
	}

	@Test
	public void leftHalfJumps() {
		GameLevel level = startRun();
		float groundY = level.player.getY();
		// Only the press is sent, at x 100, left of the middle at 427, and held for 0.3 s; the
		// player must rise more than 20 units above the ground height.
		touch(level, android.view.MotionEvent.ACTION_DOWN, 100, 300);
		run(0.3);
		assertTrue(level.player.getY() < groundY - 20);
		assertFalse(level.player.isOnGround);
	}

	@Test
	public void bombsBlowUpThePlatformAheadNotTheOneUnderThePlayer() {
		GameLevel level = startRun();
		pickUp(level, ItemType.BombOrb);
		pickUp(level, ItemType.BombOrb);
		assertEquals(2, level.player.bombCount);
		assertTrue(level.player.canThrowBomb);
		tap(level, level.bombButtonSprite.getX() + 50, 440);
		assertTrue(level.player.isBombSelected);

		// thrown from the middle of the first platform, it comes down on it and falls through
		Platform first = level.platforms.get(0);
		// Thrown while the player stands mid-platform, this bomb records that platform as the one
		// it came from, so it passes through it and leaves the bottom of the screen.
		tap(level, 700, 200);
		Bomb spared = level.player.bombs.get(0);

		// thrown near its end, it blows up the next one
		waitUntil(() -> first.getX() + first.getWidth() < level.player.getX() + level.player.getWidth() + 120);
		tap(level, 700, 200);
		assertEquals(0, level.player.bombCount);
		Bomb bomb = level.player.bombs.get(level.player.bombs.size() - 1);
		waitUntil(() -> bomb.flagForRemoval);
		assertTrue(spared.flagForRemoval && spared.getY() > level.CAMERA_HEIGHT);
		assertFalse(first.hasExplosion);
		assertFalse(bomb.isVisible());
		assertTrue(level.platforms.stream().anyMatch(platform -> platform.hasExplosion));
		// The player drops flagged bombs from its list on its next update.
		run(0.1);
		assertTrue(level.player.bombs.isEmpty());
	}

	@Test
	public void enemiesWalkAndBouldersRollOnPlatforms() {
		GameLevel level = startRun();
		Boulder boulder = landedBoulder(level);

		Platform platform = level.platforms.get(0);
		Enemy enemy = walker(level);
		// Placed 80% along the first platform so it lands on that platform.
		enemy.Reset(platform.getX() + platform.getWidth() * 0.8f);
		waitUntil(() -> enemy.wasOnGround);
		float enemyOffset = enemy.getX() - platform.getX();
		float speed = boulder.getVelocityX();
		for (int i = 0; i < 5; i++) {
			run(0.05);
			// Exactly on the platform top at each 0.05 s step, while the rolling boulder speeds up
			// strictly on every step.
			assertEquals(platform.getY() - enemy.getHeight(), enemy.getY(), 0);
			assertTrue(boulder.isOnGround);
			assertTrue(boulder.getVelocityX() > speed);
			speed = boulder.getVelocityX();
		}
		// A smaller offset from the platform means the enemy moved left along it.
		assertTrue(enemy.getX() - platform.getX() < enemyOffset);
	}

	@Test
	public void aBoulderKnocksAnElevatedPlatformOffTheScreen() {
		GameLevel level = startRun();
		Boulder boulder = landedBoulder(level);
		level.elevatedPlatformTimer = -1;
		waitUntil(() -> level.elevatedPlatforms.stream().anyMatch(p -> p.isAlive));
		ElevatedPlatform elevated = level.elevatedPlatforms.stream().filter(p -> p.isAlive).findFirst().get();
		// Moved onto the grounded boulder; the collision must end the platform.
		elevated.setPosition(boulder.getX(), boulder.getY());
		waitUntil(() -> !elevated.isAlive);
	}

	@Test
	public void tenGemsRaiseTheMultiplierAndAHitResetsIt() {
		GameLevel level = startRun();
		for (int i = 0; i < 10; i++) {
			assertPackableColour(pickUp(level, ItemType.Gem));
			ScoreTickerText ticker = level.scoreTTs.get(level.scoreTTs.size() - 1);
			assertEquals("+5", ticker.getText().toString());
			assertEquals(1f, ticker.getRed(), 0); // yellow
			assertEquals(1f, ticker.getGreen(), 0);
			assertEquals(0f, ticker.getBlue(), 0);
		}
		run(0.2);
		assertEquals(10, level.player.gemCnt);
		assertEquals(2, level.multiplier);
		assertEquals(0, level.gemCollect);

		// a hit ends x2, and the HUD shows x1 again
		Enemy enemy = walker(level);
		// The enemy is kept 30 units ahead of the player until a hit brings livesCnt below 3.
		waitUntil(() -> {
			enemy.setPosition(level.player.getX() + 30, level.player.getY());
			return level.player.livesCnt < 3;
		});
		run(0.1);
		assertEquals(1, level.multiplier);
		assertSame(level.multiplier1TextureRegion, level.multiplierSprite.getTextureRegion());
		assertSame(level.gameHUD, level.multiplierSprite.getParent());
	}

	@Test
	public void shopItemsApplyToTheRun() {
		// Set before the level starts so it reads them when setting up the run.
		prefs().edit().putBoolean("hasShield", true).putBoolean("hasThousandBonus", true)
				.putBoolean("unlockedDoubleJump", true).putBoolean("unlockedTrack2", true).commit();
		GameLevel level = startRun();
		assertTrue(level.player.hasShield);
		assertNotNull(level.shieldSprite.getParent());
		assertTrue(level.player.hasDoubleJump);
		assertTrue(level.distanceCnt >= 1000);
		assertEquals("bgm/bgm2.mp3", level.mBGMSound.getAssetPath());
		assertTrue(level.mBGMSound.isPlaying());
		// the shield and the bonus last one run
		assertFalse(prefs().getBoolean("hasShield", true));
		assertFalse(prefs().getBoolean("hasThousandBonus", true));
	}

	@Test
	public void gunShootsAnEnemy() {
		GameLevel level = startRun();
		pickUp(level, ItemType.GunOrb);
		// One gun orb gives nine shots, and the hit below costs one.
		assertEquals(9, level.player.shotsCount);
		tap(level, level.gunButtonSprite.getX() + 50, 440);
		assertTrue(level.player.isGunSelected);

		Enemy enemy = walker(level);
		// Reset 150 units ahead of the player, in the line of the shot the tap at (700, 200) then
		// fires.
		enemy.Reset(level.player.getX() + 150);
		tap(level, 700, 200);
		waitUntil(() -> {
			// held in the shot's way, over a gap or not
			if (!enemy.isHit) enemy.setPosition(level.player.getX() + 150, level.player.getY());
			return enemy.isHit;
		});
		assertEquals(8, level.player.shotsCount);
		assertEquals(1, level.player.enemyCnt);
	}
}
