package gallera.games.anindiegame;

// Kinds of enemy
enum EnemyType
{
	EnemyA,
	EnemyB,
	EnemyC,
	/**
	 * EnemyD takes the separate fly-in, countdown and fly-out path in Enemy.
	 */
	EnemyD
}
