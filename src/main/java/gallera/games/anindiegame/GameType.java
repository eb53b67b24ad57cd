/*
 * Lists two kinds of run, GAME and TUTORIAL.
 */
package gallera.games.anindiegame;

enum GameType {
	GAME,
	TUTORIAL
}
