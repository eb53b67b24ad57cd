/*
 * Names six item kinds, from life pick-ups to bomb orbs.
 */
package gallera.games.anindiegame;

enum ItemType {
	LifePickUp,
	GunOrb,
	WhipOrb,
	Gem,
	GoldenIdol,
	BombOrb
}
