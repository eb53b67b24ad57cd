package gallera.games.anindiegame;

/**
 * Small maths helpers for the sprite physics.
 */
public class MathHelper {

	/**
	 * Returns value limited to the range min to max.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
