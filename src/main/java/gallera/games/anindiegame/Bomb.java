package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

// A bomb the player throws; it blows up the first platform it lands on ahead, never the one under
// the player when it was thrown
public class Bomb extends Sprite {

	private GameLevel gameLevel;
	private PhysicsHandler bombPhysics;

	/**
	 * Set once the bomb has blown up or left the screen. Player then drops it from its list.
	 */
	public boolean flagForRemoval = false;

	/**
	 * Thrown forward and upward; gravity adds to the falling speed on every Update.
	 */
	private float velocityX = 150;
	private float velocityY = -400;
	private float gravity = 40;

	/**
	 * The platform under the player's middle when the bomb is thrown; the bomb never blows it up.
	 */
	private Platform thrownFrom;

	public Bomb(float X, float Y, ITextureRegion pTextureRegion, GameLevel level) {
		super(X, Y, pTextureRegion, level.getVertexBufferObjectManager());
		this.gameLevel = level;
		this.bombPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(this.bombPhysics);
		final float middle = level.player.getX() + level.player.getWidth() / 2;
		for (Platform platform : level.platforms) {
			if (platform.isAlive && platform.getX() <= middle && middle <= platform.getX() + platform.getWidth()) {
				thrownFrom = platform;
			}
		}
	}

	/**
	 * Does nothing while the level is paused, and the bomb then stands still.
	 */
	public void Update() {
		if (gameLevel.isPaused) {
			bombPhysics.setVelocity(0, 0);
			return;
		}
		if (flagForRemoval) {
			return;
		}

		velocityY += gravity;
		bombPhysics.setVelocity(velocityX, velocityY);

		// Leaving the screen ends the bomb without an explosion.
		if (this.getX() > gameLevel.CAMERA_WIDTH || this.getY() > gameLevel.CAMERA_HEIGHT) {
			flagForRemoval = true;
			return;
		}

		// Only a falling bomb lands, and it falls through the platform it was thrown from.
		if (velocityY > 0) {
			for (Platform platform : gameLevel.platforms) {
				if (platform.isAlive && platform != thrownFrom && this.collidesWith(platform)) {
					platform.hasExplosion = true;

					if (gameLevel.isSoundEnabled)
						gameLevel.mBombSound.play();

					bombPhysics.setVelocity(0, 0);
					this.setVisible(false);
					flagForRemoval = true;
					return;
				}
			}
		}
	}
}
