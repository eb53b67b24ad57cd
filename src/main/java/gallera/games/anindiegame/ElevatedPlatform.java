package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Platform that scrolls with the level at platformSpeed. Once any boulder touches it, it switches
 * to a diagonal exit until it leaves the view.
 */
public class ElevatedPlatform extends Sprite
{
	// ===============================================================
	// Fields
	// ===============================================================

	// Is this platform still alive?
	public boolean isAlive = true;

	// Flag to spawn the platform
	public boolean spawnPlatform = false;

	// Flag to see when the platform has reached its set spawn point
	public boolean reachedSpawnPoint = false;

	// Has the platform collided with a boulder?
	public boolean hasCollided = false;

	// Access the Game Level
	private GameLevel gameLevel;

	// The platform's physics
	private PhysicsHandler platformPhysics;

	// Starting height, used when resetting
	public float PosY;

	// ===============================================================
	// Constructor
	// ===============================================================

	public ElevatedPlatform(float posY, ITextureRegion pTextureRegion, GameLevel myLevel)
	{
		// Setup the background
		super(860.0f, posY, pTextureRegion, myLevel.getVertexBufferObjectManager());

		// Store reference to game
		gameLevel = myLevel;

		// Add physics
		platformPhysics = new PhysicsHandler(this);
		// The physics handler applies the velocity that Update sets on each engine update.
		this.registerUpdateHandler(platformPhysics);

		// Remember my starting height
		PosY = posY;
	}

	// ===============================================================
	// Methods
	// ===============================================================

	public void Reset()
	{
		this.isAlive = true;
		this.spawnPlatform = false;
		this.reachedSpawnPoint = false;
		this.hasCollided = false;
		// Velocity is cleared so a reused platform does not keep drifting before its next Update.
		this.setVelocity(0.0f, 0.0f);

		// Reset my place
		this.setPosition(860.0f, PosY);
	}

	/// <summary>
	/// Set the speed on the physics handler
	/// </summary>
	public void setVelocity(float value)
	{
		this.platformPhysics.setVelocity(value);
	}

	/// <summary>
	/// Set the X and Y speed on the physics handler
	/// </summary>
	public void setVelocity(float x, float y)
	{
		this.platformPhysics.setVelocityX(x);
		this.platformPhysics.setVelocityY(y);
	}

	/// <summary>
	/// X speed to the physics handler
	/// </summary>
	public void setVelocityX(float value)
	{
		this.platformPhysics.setVelocityX(value);
	}

	/// <summary>
	/// Y speed to the physics handler
	/// </summary>
	public void setVelocityY(float value)
	{
		this.platformPhysics.setVelocityY(value);
	}

	/// <summary>
	/// Retrieve platform's X speed on its physics handler
	/// </summary>
	public float getVelocityX()
	{
		return this.platformPhysics.getVelocityX();
	}

	/// <summary>
	/// Retrieve platform's Y speed on its physics handler
	/// </summary>
	public float getVelocityY()
	{
		return this.platformPhysics.getVelocityY();
	}

	/// <summary>
	/// Update the platform
	/// </summary>
	public void Update()
	{
		// Everything moves unless we are paused
		if (!gameLevel.isPaused)
		{
			try
			{
				// Remember I'm going to move out of the way when a collision occurs
				if (!hasCollided)
				{
					this.setVelocity(this.gameLevel.platformSpeed, 0.0f);
				}
				else
				{
					// After a hit, both components become the platform speed, so the platform
					// leaves up and to the left on a diagonal instead of scrolling.
					this.setVelocity(this.gameLevel.platformSpeed, this.gameLevel.platformSpeed);
				}

				// Am i out of the view?
				if ((getX() < -this.getWidth()) || getY() < -getHeight())
				{
					// The platform is dead once it is fully past the left edge or fully above the
					// top edge.
					isAlive = false;
				}

				//Check the boulders
				for (Boulder boulder : gameLevel.boulders)
				{
					if (boulder.collidesWith(this))
					{
						// Only Reset clears this flag, and the new velocity takes effect from the
						// next Update.
						hasCollided = true;
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		// We are paused so everything stops
		else
		{
			// A zero velocity keeps the physics handler from moving the platform while paused.
			this.setVelocity(0.0f, 0.0f);
		}
	}
}
