package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Enemy sprite driven by one Update call per frame. EnemyA to EnemyC walk and fall on platforms.
 * EnemyD instead flies in, takes 50 gems, counts runTimer down and flies out, and it only uses the
 * walking path when none of its flight flags are set.
 */
public class Enemy extends AnimatedSprite
{
	// ===============================================================
	// Fields
	// ===============================================================

	// Is the enemy on the ground?
	private boolean isOnGround = false;

	// ...or in the air?
	private boolean isInAir = false;

	// Currently walking along ground?
	private boolean isWalking = false;

	// Has the enemy been hit by an explosion?
	public boolean isHit = false;

	// Is the player safe?
	public boolean isPlayerSafe = false;

	// The counter for depleting the death animation
	private float deathTimer = 300.0f;

	// A flag that tells that the death animation has been started
	private boolean isKilled = false;

	// Is the enemy alive?
	public boolean isAlive = true;

	// Is the enemy flying across?
	public boolean isFlyingAcross = false;

	// Is the enemy flying out because of time?
	public boolean isFlyingOut = false;
	
	// How many gems drows is carrying
	public int gemsHolding = 0;

	// Was the enemy ever on the ground?
	public boolean wasOnGround = false;

	// Is the enemy jumping?
	public boolean isJumping = false;

	// The remaining runtime left before evicision
	public int runTimer = 500;	
	
	// Has the player already scored for this enemy?
	public boolean hasScored = false;

	// ===============================================================
	// Enemy Variables
	// ===============================================================

	// Access the Game level
	private GameLevel gameLevel;
	
	// Access the tutorial level
	private TutorialLevel tutorialLevel;

	// What type of enemy is this?
	public EnemyType Type;

	// Which game screen are we on?
	private GameType gameType;

	// The enemy's physics
	private PhysicsHandler enemyPhysics;

	// ===============================================================
	// Constructor
	// ===============================================================

	public Enemy(ITiledTextureRegion pTextureRegion, GameLevel myLevel, EnemyType myType)
	{
		// Setup the enemy
		super(860.0f, 100, pTextureRegion, myLevel.getVertexBufferObjectManager());

		// Copy over level
		gameLevel = myLevel;

		// Copy over enemy type
		Type = myType;
		
		// Set the game type
		gameType = GameType.GAME;

		// Initialize physics
		enemyPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(enemyPhysics);		
		
		// What type of enemy am i?
		if (Type == EnemyType.EnemyD)
		{
			// Setup enemy to start the level
			this.setPosition(0, 480.0f);
			// EnemyD starts at (0, 480) instead of (860, 100) and is marked to fly in on its first
			// Update. The player blinks and is flagged safe meanwhile.
			isFlyingAcross = true;
			isPlayerSafe = true;
			myLevel.player.isBlinking = true;
		}
	}
	
	/**
	 * Tutorial counterpart. Only tutorialLevel is set, so gameLevel stays null and every Update
	 * goes through the TUTORIAL branch.
	 */
	public Enemy(ITiledTextureRegion pTextureRegion, TutorialLevel myLevel, EnemyType myType)
	{
		// Setup the enemy
		super(860.0f, 100, pTextureRegion, myLevel.getVertexBufferObjectManager());

		// Copy over level
		tutorialLevel = myLevel;

		// Copy over enemy type
		Type = myType;
		
		// Set the game type
		gameType = GameType.TUTORIAL;

		// Initialize physics
		enemyPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(enemyPhysics);		
		
		// What type of enemy am i?
		if (Type == EnemyType.EnemyD)
		{
			// Setup enemy to start the level
			this.setPosition(0, 480.0f);
			isFlyingAcross = true;
			isPlayerSafe = true;
			myLevel.player.isBlinking = true;
		}
	}

	// ===============================================================
	// Methods
	// ===============================================================

	/// <summary>
	/// Reset the enemy's place on the map
	/// </summary>
	public void Reset(float posX)
	{
		// Set starting place and flags
		this.setPosition(posX, 100);
		isOnGround = false;
		isAlive = true;
		isPlayerSafe = false;
		deathTimer = 300.0f;
		isFlyingAcross = false;
		isFlyingOut = false;
		gemsHolding = 0;
		wasOnGround = false;
		isJumping = false;
		// An unhit EnemyD loses 1 per Update and flies out once the count goes below 0, which is
		// the 501st update after Reset.
		runTimer = 500;
		hasScored = false;
		isHit = false;
		isKilled = false;

		// Reset speed and rotation
		this.setVelocity(0.0f, 0.0f);
		// Rotation is cleared because the death spin adds 15 degrees per update.
		this.setRotation(0.0f);

		// Get ready to walk
		this.animate(new long[] { 100, 100, 100, 100 }, 0, 3, true);

		// What type of enemy am i?
		if (Type == EnemyType.EnemyD)
		{
			// Setup enemy to start the level
			this.setPosition(0, 480.0f);
			isFlyingAcross = true;
			isPlayerSafe = true;
		
			// Make the text
			switch (gameType)
			{
			// The list is updated at once, but scene attach calls are queued with
			// runOnUpdateThread so the scene's children change on the engine's update thread.
			case GAME:
			
				// Red "-50" text placed 50 units above the player to show the gem loss.
				ScoreTickerText stt = new ScoreTickerText(gameLevel.player.getX(), gameLevel.player.getY() - 50, gameLevel.mBadFont, "-50", gameLevel);
				stt.setColor(1, 0, 0);
				gameLevel.getEngine().runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						gameLevel.scene.attachChild(stt);
					}
				});
					
				// Add to list
				gameLevel.scoreTTs.add(stt);
				
				// Set up the flying fuzz out time text
				gameLevel.enemyTimerText.setText("Time Left: " + runTimer);
				// The countdown text is positioned before the queued attach runs.
				gameLevel.enemyTimerText.setPosition(650, 80);
				gameLevel.getEngine().runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						gameLevel.scene.attachChild(gameLevel.enemyTimerText);
					}
				});			
				
				// Setup the drows to make the player blink
				gameLevel.player.isBlinking = true;
				
				break;
				
			case TUTORIAL:
			
				ScoreTickerText stt1 = new ScoreTickerText(tutorialLevel.player.getX(), tutorialLevel.player.getY() - 50, tutorialLevel.mBadFont, "-50", tutorialLevel);
				stt1.setColor(1, 0, 0);
				tutorialLevel.getEngine().runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						tutorialLevel.scene.attachChild(stt1);
					}
				});
					
				// Add to list
				tutorialLevel.scoreTTs.add(stt1);
				
				// Set up the flying fuzz out time text
				tutorialLevel.enemyTimerText.setText("Time Left: " + runTimer);
				tutorialLevel.enemyTimerText.setPosition(650, 80);
				tutorialLevel.getEngine().runOnUpdateThread(new Runnable()
				{
					@Override
					public void run()
					{
						tutorialLevel.scene.attachChild(tutorialLevel.enemyTimerText);
					}
				});			
				
				// Setup the drows to make the player blink
				tutorialLevel.player.isBlinking = true;	
				
				break;
			}
		}
	}

	/// <summary>
	/// Set the speed on the physics handler
	/// </summary>
	public void setVelocity(float value)
	{
		this.enemyPhysics.setVelocity(value);
	}

	/// <summary>
	/// Set the X and Y speed on the physics handler
	/// </summary>
	public void setVelocity(float x, float y)
	{
		this.enemyPhysics.setVelocityX(x);
		this.enemyPhysics.setVelocityY(y);
	}

	/// <summary>
	/// X speed to the physics handler
	/// </summary>
	public void setVelocityX(float value)
	{
		this.enemyPhysics.setVelocityX(value);
	}

	/// <summary>
	/// Y speed to the physics handler
	/// </summary>
	public void setVelocityY(float value)
	{
		this.enemyPhysics.setVelocityY(value);
	}

	/// <summary>
	/// Retrieve enemy's X speed on its physics handler
	/// </summary>
	public float getVelocityX()
	{
		return this.enemyPhysics.getVelocityX();
	}

	/// <summary>
	/// Retrieve enemy's Y speed on its physics handler
	/// </summary>
	public float getVelocityY()
	{
		return this.enemyPhysics.getVelocityY();
	}	

	/// <summary>
	/// Update the enemy
	/// </summary>
	public void Update(float pSecondsElapsed)
	{
		switch (gameType)
		{
			case GAME:
		
				// Only the flying fuzz will behave as such
				if (EnemyType.EnemyD == Type && !isHit)
				{
					// Start counting down
					runTimer--;
					gameLevel.enemyTimerText.setText("Time Left: " + runTimer);
					if (runTimer < 0)
					{
						isFlyingOut = true;
					}
				}
				// These branches are exclusive and checked in order: fly in, fly out, jump, then
				// the normal platform and gravity path. The countdown above runs first on every
				// update for an unhit EnemyD.
				if (EnemyType.EnemyD == Type && isFlyingAcross)
				{
					// Flying in and blinking
					if (isFlyingAcross)
					{
						// Steal the gems from our drows
						this.gemsHolding = 50;
						// The same 50 is taken from both the player's gems and the distance count.
						// It happens once, because isFlyingAcross is cleared right after.
						gameLevel.player.gemCnt -= gemsHolding;
						gameLevel.distanceCnt -= gemsHolding;						
					
						// When drows first spawns check and see if we make it to where ever we have to go
						this.registerEntityModifier(new MoveModifier(0.50f, this.getX(), 700, this.getY(), 0, EaseLinear.getInstance()));
						// Clearing the flag keeps the 0.5 s move to (700, 0) and the gem loss from
						// repeating.
						isFlyingAcross = false;
					}
				}
				else if (EnemyType.EnemyD == Type && isFlyingOut)
				{
					// Flying out and not blinking
					if (isFlyingOut)
					{
						// The enemy is marked dead at once, even though this 1 s move to (800, 0)
						// is only starting.
						this.registerEntityModifier(new MoveModifier(1.0f, this.getX(), 800, this.getY(), 0, EaseLinear.getInstance()));
						isFlyingOut = false;
						isAlive = false;					
					
						// Remove this as we don't want to keep this while doing other stuff
						gameLevel.getEngine().runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								// The detach is queued on the update thread, matching how the text
								// was attached.
								gameLevel.scene.detachChild(gameLevel.enemyTimerText);
							}
						});
					}
				}
				else if (EnemyType.EnemyD == Type && isJumping && !isHit)
				{
					// Check to see if we are still jumping
					if (isJumping)
					{
						// A jump is a fixed 0.25 s move to (700, 200), and it is only used by
						// EnemyD.
						this.registerEntityModifier(new MoveModifier(0.25f, this.getX(), 700, this.getY(), 200, EaseLinear.getInstance()));
						isJumping = false;
					}
				}
				else
				{
					try
					{
						// Reset gravity
						isOnGround = false;
						// The enemy is assumed airborne each update, and the platform loop flips
						// this only on a valid landing.
						isInAir = true;

						// Check to see if I'm on any of the platforms
						for (Platform p : gameLevel.platforms)
						{
							if (this.collidesWith(p))
							{
								// To land, x plus two thirds of the width must reach the
								// platform's left edge. With width 60 and x 100, the platform must
								// start at or before 140.
								if (this.getX() + (this.getWidth() / 1.5f) >= p.getX())
								{
									// The vertical middle must be above the platform top. With
									// height 60 at y 100 the middle is 130, so the top must be
									// below 130.
									if (this.getY() + (this.getHeight() / 2.0f) < p.getY())
									{
										isOnGround = true;
										isInAir = false;
										// The enemy is snapped so its bottom sits exactly on the
										// platform top.
										this.setPosition(this.getX(), p.getY() - this.getHeight());

										// If the platform has an explosion......ouch
										if (p.hasExplosion && Type != EnemyType.EnemyD)
										{
											isHit = true;
											this.animate(new long[] { 400, 400 }, 4, 5, false);
										}
									}
								}
							}
						}
					
						// Not hit yet? Check the boulders
						if (!isHit)
						{
							// Check to see if we're hitting a boulder.	
							for (Boulder b : this.gameLevel.boulders)
							{
								if (this.collidesWith(b) && Type != EnemyType.EnemyD)
								{
									isHit = true;
									this.animate(new long[] { 400, 400 }, 4, 5, false);
									// Knock-back takes the negated platform speed on both axes,
									// and the boulder is shifted 20 up and 20 left.
									this.setVelocity(-this.gameLevel.platformSpeed, -this.gameLevel.platformSpeed);
								
									// Nudge the boulder up and to the left
									b.setPosition(b.getX() - 20.0f, b.getY() - 20.0f);
								}
							}					
						}

						if (isHit)
						{
							// If we haven't played the death sound yet then lets do it
							if (!isKilled)
							{
								if (gameLevel.isSoundEnabled)
								{
									gameLevel.mMonsterKilledSound.play();
								}							
							
								// Remove this as we don't want to keep this while doing other stuff
								if (Type == EnemyType.EnemyD)
								{
									gameLevel.getEngine().runOnUpdateThread(new Runnable()
									{
										@Override
										public void run()
										{
											gameLevel.scene.detachChild(gameLevel.enemyTimerText);
										}
									});							
								}
							
								isKilled = true;
							}

							// Make the enemy spin
							this.setRotation(this.getRotation() + 15.0f);

							// Deplete the death timer
							deathTimer -= 0.30f;

							// Is the timer done? Remove
							if (deathTimer < 0)
							{
								// deathTimer starts at 300 and drops 0.30 per hit update, so the
								// spin lasts about 1001 updates before the enemy dies.
								isHit = false;
								isAlive = false;
							}
						}

						// Apply gravity, if falling
						if ((isOnGround == false) && (isInAir == true))
						{
							// Falling is a constant downward speed of 600 with no acceleration,
							// and horizontal motion stops.
							this.setVelocity(0, 600);

							// Unless we fall off screen
							if (this.getY() > gameLevel.CAMERA_HEIGHT)
							{
								// Send me back up if I am alive
								if (Type == EnemyType.EnemyD && !isHit)
								{
									// An unhit EnemyD that falls below the camera is sent back up
									// to (700, 200). Any other enemy dies.
									this.registerEntityModifier(new MoveModifier(0.25f, this.getX(), 700, this.getY(), 200, EaseLinear.getInstance()));
								}
								else
								{
									isAlive = false;
								}
							}
						}

						// Touch ground = Walk and no gravity
						if (isOnGround && !isInAir)
						{
							// Ready for some walkin!
							if (!isWalking && !isHit)
							{
								isWalking = true;
								this.animate(new long[] { 100, 100, 100, 100 }, 0, 3, true);
							}
						
							if (Type == EnemyType.EnemyD)
							{
								this.setVelocity(0f, 0);
							}
							else
							{
								// Walkers move 100 below the platform speed; a platform speed of
								// 300 gives 200.
								this.setVelocity(this.gameLevel.platformSpeed - 100, 0);
							}
						}

						// If I was on ground and was walking I should probably be jumping
						if (wasOnGround && (isOnGround == false) && !isHit)
						{
							// Leaving the ground while unhit sets isJumping, but only EnemyD acts
							// on it.
							isJumping = true;
						}

						// Store my current ground position
						wasOnGround = isOnGround;
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			
				break;
				
			// This branch mirrors GAME with tutorialLevel, except the fall check reads
			// GameConstants.CAMERA_HEIGHT. Changes must be made in both branches.
			case TUTORIAL:
		
				// Only the flying fuzz will behave as such
				if (EnemyType.EnemyD == Type && !isHit)
				{
					// Start counting down
					runTimer--;
					tutorialLevel.enemyTimerText.setText("Time Left: " + runTimer);
					if (runTimer < 0)
					{
						isFlyingOut = true;
					}
				}
				if (EnemyType.EnemyD == Type && isFlyingAcross)
				{
					// Flying in and blinking
					if (isFlyingAcross)
					{
						// Steal the gems from our drows
						this.gemsHolding = 50;
						tutorialLevel.player.gemCnt -= gemsHolding;
						tutorialLevel.distanceCnt -= gemsHolding;						
					
						// When drows first spawns check and see if we make it to where ever we have to go
						this.registerEntityModifier(new MoveModifier(0.50f, this.getX(), 700, this.getY(), 0, EaseLinear.getInstance()));
						isFlyingAcross = false;
					}
				}
				else if (EnemyType.EnemyD == Type && isFlyingOut)
				{
					// Flying out and not blinking
					if (isFlyingOut)
					{
						this.registerEntityModifier(new MoveModifier(1.0f, this.getX(), 800, this.getY(), 0, EaseLinear.getInstance()));
						isFlyingOut = false;
						isAlive = false;					
					
						// Remove this as we don't want to keep this while doing other stuff
						tutorialLevel.getEngine().runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								tutorialLevel.scene.detachChild(tutorialLevel.enemyTimerText);
							}
						});
					}				
				}
				else if (EnemyType.EnemyD == Type && isJumping && !isHit)
				{
					// Check to see if we are still jumping
					if (isJumping)
					{
						this.registerEntityModifier(new MoveModifier(0.25f, this.getX(), 700, this.getY(), 200, EaseLinear.getInstance()));
						isJumping = false;
					}
				}
				else
				{
					try
					{
						// Reset gravity
						isOnGround = false;
						isInAir = true;

						// Check to see if I'm on any of the platforms
						for (Platform p : tutorialLevel.platforms)
						{
							if (this.collidesWith(p))
							{
								if (this.getX() + (this.getWidth() / 1.5f) >= p.getX())
								{
									if (this.getY() + (this.getHeight() / 2.0f) < p.getY())
									{
										isOnGround = true;
										isInAir = false;
										this.setPosition(this.getX(), p.getY() - this.getHeight());

										// If the platform has an explosion......ouch
										if (p.hasExplosion && Type != EnemyType.EnemyD)
										{
											isHit = true;
											this.animate(new long[] { 400, 400 }, 4, 5, false);
										}
									}
								}
							}
						}
					
						// Not hit yet? Check the boulders
						if (!isHit)
						{
							// Check to see if we're hitting a boulder.	
							for (Boulder b : this.tutorialLevel.boulders)
							{
								if (this.collidesWith(b) && Type != EnemyType.EnemyD)
								{
									isHit = true;
									this.animate(new long[] { 400, 400 }, 4, 5, false);
									this.setVelocity(-this.tutorialLevel.platformSpeed, -this.tutorialLevel.platformSpeed);
								
									// Nudge the boulder up and to the left
									b.setPosition(b.getX() - 20.0f, b.getY() - 20.0f);
								}
							}					
						}

						if (isHit)
						{
							// If we haven't played the death sound yet then lets do it
							if (!isKilled)
							{
								if (tutorialLevel.isSoundEnabled)
								{
									tutorialLevel.mMonsterKilledSound.play();
								}							
							
								// Remove this as we don't want to keep this while doing other stuff
								if (Type == EnemyType.EnemyD)
								{
									tutorialLevel.getEngine().runOnUpdateThread(new Runnable()
									{
										@Override
										public void run()
										{
											tutorialLevel.scene.detachChild(tutorialLevel.enemyTimerText);
										}
									});							
								}
							
								isKilled = true;
							}

							// Make the enemy spin
							this.setRotation(this.getRotation() + 15.0f);

							// Deplete the death timer
							deathTimer -= 0.30f;

							// Is the timer done? Remove
							if (deathTimer < 0)
							{
								isHit = false;
								isAlive = false;
							}
						}

						// Apply gravity, if falling
						if ((isOnGround == false) && (isInAir == true))
						{
							this.setVelocity(0, 600);

							// Unless we fall off screen
							if (this.getY() > GameConstants.CAMERA_HEIGHT)
							{
								// Send me back up if I am alive
								if (Type == EnemyType.EnemyD && !isHit)
								{
									this.registerEntityModifier(new MoveModifier(0.25f, this.getX(), 700, this.getY(), 200, EaseLinear.getInstance()));
								}
								else
								{
									isAlive = false;
								}
							}
						}

						// Touch ground = Walk and no gravity
						if (isOnGround && !isInAir)
						{
							// Ready for some walkin!
							if (!isWalking && !isHit)
							{
								isWalking = true;
								this.animate(new long[] { 100, 100, 100, 100 }, 0, 3, true);
							}
						
							if (Type == EnemyType.EnemyD)
							{
								this.setVelocity(0f, 0);
							}
							else
							{
								this.setVelocity(this.tutorialLevel.platformSpeed - 100, 0);
							}
						}

						// If I was on ground and was walking I should probably be jumping
						if (wasOnGround && (isOnGround == false) && !isHit)
						{
							isJumping = true;
						}

						// Store my current ground position
						wasOnGround = isOnGround;
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}					
				}
			
				break;
		}
	}
}
