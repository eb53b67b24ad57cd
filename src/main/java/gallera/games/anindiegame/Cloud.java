package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Background sprite that drifts left at a quarter of its level's platform speed. It only sets
 * isAlive to false once off screen; removing it or reusing it through Reset is left to whoever
 * holds it.
 */
public class Cloud extends Sprite
{
	// ===============================================================
	// Fields
	// ===============================================================

	// Is this cloud still alive?
	public boolean isAlive = true;

	// Access the Game Level
	private GameLevel gameLevel;
	
	// Access the Tutorial Level
	private TutorialLevel tutorialLevel;

	// Which game screen are we on?
	private GameType gameType;

	// Cloud position type
	private CloudType Type;

	// The cloud's physics
	private PhysicsHandler cloudPhysics;

	// ===============================================================
	// Constructor
	// ===============================================================

	public Cloud(ITextureRegion pTextureRegion, GameLevel myLevel, CloudType myType)
	{
		// Setup the background
        super(860.0f, 0, pTextureRegion, myLevel.getVertexBufferObjectManager());

		// Store reference to game
        gameLevel = myLevel;
		
		// Set the game type
		gameType = GameType.GAME;
		
		// Store the cloud type
		Type = myType;

		// Add physics
		cloudPhysics = new PhysicsHandler(this);
		// The handler moves the sprite by its velocity on each engine update, so Update only has
		// to set the velocity.
		this.registerUpdateHandler(cloudPhysics);
		
		// Which type is my cloud?
		switch (myType)
		{
		// Every band starts at x 860, and only y differs: High 30, Middle 60, Low 90. Reset
		// repeats this table, so keep the two in step.
		case High:
			this.setPosition(860.0f, 30.0f);
			break;
		case Middle:
			this.setPosition(860.0f, 60.0f);
			break;
		case Low:
			this.setPosition(860.0f, 90.0f);
			break;
		}
	}
	
	/**
	 * Only tutorialLevel is set here and gameLevel stays null, so Update must take the TUTORIAL
	 * branch for this instance.
	 */
	public Cloud(ITextureRegion pTextureRegion, TutorialLevel myLevel, CloudType myType)
	{
		// Setup the background
        super(860.0f, 0, pTextureRegion, myLevel.getVertexBufferObjectManager());

		// Store reference to game
        tutorialLevel = myLevel;
		
		// Set the game type
		gameType = GameType.TUTORIAL;
		
		// Store the cloud type
		Type = myType;

		// Add physics
		cloudPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(cloudPhysics);
		
		// Which type is my cloud?
		switch (myType)
		{
		case High:
			this.setPosition(860.0f, 30.0f);
			break;
		case Middle:
			this.setPosition(860.0f, 60.0f);
			break;
		case Low:
			this.setPosition(860.0f, 90.0f);
			break;
		}
	}

	// ===============================================================
	// Methods
	// ===============================================================

	/// <summary>
	/// Reset the object
	/// </summary>
	public void Reset()
	{
		// Velocity is left as it was, because the next Update sets it again from the level.
		this.isAlive = true;
		
		// Reset my place based on type
		switch (Type)
		{
		case High:
			this.setPosition(860.0f, 30.0f);
			break;
		case Middle:
			this.setPosition(860.0f, 60.0f);
			break;
		case Low:
			this.setPosition(860.0f, 90.0f);
			break;
		}
	}

	/// <summary>
	/// Set the speed on the physics handler
	/// </summary>
	public void setVelocity(float value)
	{
		this.cloudPhysics.setVelocity(value);
	}

	/// <summary>
	/// Set the X and Y speed on the physics handler
	/// </summary>
	public void setVelocity(float x, float y)
	{
		this.cloudPhysics.setVelocityX(x);
		this.cloudPhysics.setVelocityY(y);
	}

	/// <summary>
	/// X speed to the physics handler
	/// </summary>
	public void setVelocityX(float value)
	{
		this.cloudPhysics.setVelocityX(value);
	}

	/// <summary>
	/// Y speed to the physics handler
	/// </summary>
	public void setVelocityY(float value)
	{
		this.cloudPhysics.setVelocityY(value);
	}

	/// <summary>
	/// Retrieve cloud's X speed on its physics handler
	/// </summary>
	public float getVelocityX()
	{
		return this.cloudPhysics.getVelocityX();
	}

	/// <summary>
	/// Retrieve cloud's Y speed on its physics handler
	/// </summary>
	public float getVelocityY()
	{
		return this.cloudPhysics.getVelocityY();
	}
	
	/// <summary>
	/// Update the cloud
	/// </summary>
	public void Update()
	{
		// gameType picks which level reference is read. The other reference is null for this
		// instance.
		switch (this.gameType)
		{
		case GAME:
		
			// Everything moves unless we are paused
			if (!gameLevel.isPaused)
			{
				try
				{
					// A quarter of the platform speed gives parallax; a platform speed of 200
					// moves the cloud at 50.
					this.setVelocity(this.gameLevel.platformSpeed / 4, 0.0f);
					
					// Am i out of the view?
					if (getX() < -this.getWidth())
					{
						// This fires only once the whole sprite has passed the left edge. With a
						// width of 120, x must drop below -120.
						isAlive = false;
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
				// A zero velocity makes the physics handler hold the sprite in place while paused.
				this.setVelocity(0.0f, 0.0f);
			}
		
			break;
			
		case TUTORIAL:
		
			// Everything moves unless we are paused
			if (!tutorialLevel.isPaused)
			{
				try
				{
					this.setVelocity(this.tutorialLevel.platformSpeed / 4, 0.0f);
					
					// Am i out of the view?
					if (getX() < -this.getWidth())
					{
						isAlive = false;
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
				this.setVelocity(0.0f, 0.0f);
			}
		
			break;
		}
	}
}
