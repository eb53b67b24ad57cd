/*
 * Declares an empty public class with no fields or methods.
 */
package gallera.games.anindiegame;

public class GameScreen {
}
