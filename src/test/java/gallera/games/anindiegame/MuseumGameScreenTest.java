/*
 * Opens the museum from the menu with a set number of gems, taps the shield and then Purchase at
 * fixed camera coordinates, and checks the saved preferences and the gem label.
 */
package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MuseumGameScreenTest extends AppTestSupport {

	private MuseumGameScreen openMuseum() {
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.museumSprite);
		return follow(menu);
	}

	@Test
	public void buyingTheShieldSpendsGemsAndSavesIt() {
		prefs().edit().putInt("gems", 150).putInt("idols", 3).commit();
		MuseumGameScreen museum = openMuseum();
		assertEquals("X 150", museum.currentGemText.getText().toString());

		tap(museum, 100, 150); // the shield
		assertEquals("X 150", museum.gemCostText.getText().toString());
		tap(museum, 670, 435); // Purchase

		assertTrue(prefs().getBoolean("hasShield", false));
		// 150 gems minus the 150 cost shown at 129 leaves 0. The idols stay at 3, so the purchase
		// spends gems only.
		assertEquals(0, prefs().getInt("gems", -1));
		assertEquals(3, prefs().getInt("idols", -1));
		assertEquals("X 0", museum.currentGemText.getText().toString());
	}

	@Test
	public void purchaseWithTooFewGemsChangesNothing() {
		// One gem under the 150 cost, so the purchase must leave both the shield flag and the gem
		// count as they were.
		prefs().edit().putInt("gems", 149).commit();
		MuseumGameScreen museum = openMuseum();

		tap(museum, 100, 150);
		tap(museum, 670, 435);

		assertFalse(prefs().getBoolean("hasShield", false));
		assertEquals(149, prefs().getInt("gems", -1));
	}
}
