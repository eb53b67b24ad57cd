/*
 * A rolling boulder sprite that an attached PhysicsHandler moves by its velocity, while Update,
 * called by the owning level, steers it. Update speeds up the roll, shakes the level camera in a
 * repeating pattern, plays a rumble sound on a countdown, snaps the boulder onto platforms it
 * lands on and drops it when it has none. gameType picks whether Update reads pause, sound,
 * camera, platforms and bombs from a GameLevel or a TutorialLevel. Leaving the screen, touching an
 * exploding platform or falling below the bottom marks it gone, and the next Update counts it on
 * the player once and recenters the camera.
 */
package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Boulder extends AnimatedSprite
{
	// ===========================================================
	// Fields
	// ===========================================================
	private int cameraShakeTimer = 24;
	/**
	 * Lowered by 0.05 per active update from 3, so the rumble sound plays about once every sixty
	 * updates.
	 */
	private float soundTimer = 3.0f;
	/**
	 * Set on landing and cleared when the boulder passes the left limit or touches a bomb. Unlike
	 * isOnGround, it is not reset at the start of each update, so it keeps the last landing until
	 * something clears it.
	 */
	public boolean isBoulderOnGround = false;
	/**
	 * Once set, the active block of Update no longer runs for this boulder.
	 */
	public boolean isBoulderGone = false;
	/**
	 * Recomputed on every active update from platform and bomb contacts. When it is false, Update
	 * drops the boulder straight down.
	 */
	public boolean isOnGround;
	/**
	 * Guards the one-time bookkeeping for a gone boulder, so the player's count rises only once
	 * per boulder.
	 */
	public boolean isAlive;
	
	private PhysicsHandler boulderPhysics;
	private GameType gameType;
	private GameLevel gameLevel;
	private TutorialLevel tutorialLevel;

	// ===========================================================
	// Constructors
	// ===========================================================
	public Boulder(final ITiledTextureRegion pTextureRegion, final GameLevel level)
	{
		// Starts at (-120, -120), outside the visible area, until something repositions it.
		super(-120, -120, pTextureRegion, level.getVertexBufferObjectManager());
		this.gameLevel = level;
		this.gameType = GameType.GAME;
		// The handler moves the sprite by its velocity on every engine update, apart from Update;
		// changing velocity is how this class moves the boulder.
		this.boulderPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(this.boulderPhysics);
		this.isAlive = true;
		// Loops through all tiles at 125 ms per frame.
		this.animate(125);
	}

	public Boulder(final ITiledTextureRegion pTextureRegion, final TutorialLevel level)
	{
		super(-120, -120, pTextureRegion, level.getVertexBufferObjectManager());
		// Only tutorialLevel is set here and gameLevel stays null, so this instance can only run
		// the TUTORIAL branch of Update.
		this.tutorialLevel = level;
		this.gameType = GameType.TUTORIAL;
		this.boulderPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(this.boulderPhysics);
		this.isAlive = true;
		this.animate(125);
	}

	// ===========================================================
	// OnUpdate
	// ===========================================================
	public void setVelocity(float velocity)
	{
		// PhysicsHandler's single-value setVelocity applies the value to both axes.
		this.boulderPhysics.setVelocity(velocity);
	}
	
	public void setVelocity(float velocityX, float velocityY)
	{
		this.boulderPhysics.setVelocityX(velocityX);
		this.boulderPhysics.setVelocityY(velocityY);
	}
	
	public void setVelocityX(float velocity)
	{
		this.boulderPhysics.setVelocityX(velocity);
	}
	
	public void setVelocityY(float velocity)
	{
		this.boulderPhysics.setVelocityY(velocity);
	}
	
	public float getVelocityX()
	{
		return this.boulderPhysics.getVelocityX();
	}
	
	public float getVelocityY()
	{
		return this.boulderPhysics.getVelocityY();
	}
	
	/**
	 * Every step uses fixed per-call amounts rather than elapsed time, so speed-up, shake and
	 * sound timing all follow how often the level calls this.
	 */
	public void Update(final float pSecondsElapsed)
	{
		switch(this.gameType)
		{
			case GAME:
				// While paused, the else branch zeroes velocity so the physics handler stops
				// moving the boulder.
				if (!this.gameLevel.isPaused)
				{
					try
					{
						// This runs on the update after the boulder was marked gone, because the
						// off-screen and fall checks come later in this method.
						if (this.isBoulderGone)
						{
							if (this.isAlive)
							{
								this.isAlive = false;
								this.gameLevel.player.boulderCnt++;
								// Recentering removes any shake offset still left on the camera.
								this.gameLevel.mCamera.setCenter(gameLevel.CAMERA_WIDTH/2, gameLevel.CAMERA_HEIGHT/2);
								
								int boulderCnt = this.gameLevel.player.boulderCnt;
							}	
						}
						
						// A boulder that has moved a full camera width left of the origin counts
						// as gone.
						if (this.getX() < -this.gameLevel.CAMERA_WIDTH)
						{
							this.isBoulderOnGround = false;
							this.isBoulderGone = true;
						}	
						
						if (!this.isBoulderGone && this.isAlive)
						{
							/* Camera shake... */
							this.cameraShakeTimer--;
							
							
							/* Boulder Roll velocity... */
							this.setVelocity(this.getVelocityX()+0.05f, 0);
							
							/* Sound... */
							this.soundTimer -= 0.05f;
							// Stepping 3 down by 0.05 in float makes the exact update on which it
							// crosses zero approximate.
							if (this.soundTimer < 0)
							{
								if (this.gameLevel.isSoundEnabled)
									this.gameLevel.mBoulderSound.play();
								this.soundTimer = 3f;
							}
							
							// The offsets over one cycle, (-5,-5), (+5,+5), (0,-5), (0,+5),
							// (+5,+5) and (-5,-5), sum to zero, so the camera ends each cycle
							// where it started.
							if (this.cameraShakeTimer < 24 && this.cameraShakeTimer > 22)
							{
								/* X-, Y- */
								this.gameLevel.mCamera.setCenter(this.gameLevel.mCamera.getCenterX()-5, this.gameLevel.mCamera.getCenterY()-5);
							}
							if (this.cameraShakeTimer < 20 && this.cameraShakeTimer > 18)
							{
								/* X+, Y+ */
								this.gameLevel.mCamera.setCenter(this.gameLevel.mCamera.getCenterX()+5, this.gameLevel.mCamera.getCenterY()+5);
							}
							if (this.cameraShakeTimer < 16 && this.cameraShakeTimer > 14)
							{
								/* Y- */
								this.gameLevel.mCamera.setCenter(this.gameLevel.mCamera.getCenterX(), this.gameLevel.mCamera.getCenterY()-5);
							}
							if (this.cameraShakeTimer < 12 && this.cameraShakeTimer > 10)
							{
								/* Y+ */
								this.gameLevel.mCamera.setCenter(this.gameLevel.mCamera.getCenterX(), this.gameLevel.mCamera.getCenterY()+5);
							}
							if (this.cameraShakeTimer < 8 && this.cameraShakeTimer > 6)
							{
								/* X+, Y+ */
								this.gameLevel.mCamera.setCenter(this.gameLevel.mCamera.getCenterX()+5, this.gameLevel.mCamera.getCenterY()+5);
							}
							if (this.cameraShakeTimer < 4 && this.cameraShakeTimer > 2)
							{
								/* X-, Y- */
								this.gameLevel.mCamera.setCenter(this.gameLevel.mCamera.getCenterX()-5, this.gameLevel.mCamera.getCenterY()-5);
							}
							if (this.cameraShakeTimer < 0)
							{
								/* Reset timer... */
								this.cameraShakeTimer = 24;
							}
							
							// Cleared first so that only a platform contact in this update can
							// keep the boulder grounded.
							this.isOnGround = false;
							
							for (Platform platform: this.gameLevel.platforms)
							{
								if (this.collidesWith(platform))
								{
									// A landing needs the right edge to reach the platform's left
									// edge and the vertical midpoint to be above the platform top.
									// The boulder's bottom is then snapped to that top: a platform
									// at y 400 and a height of 60 give y 340.
									if (this.getX()+this.getWidth() >= platform.getX() && this.getY()+this.getHeight()/2 < platform.getY())
									{
										this.isOnGround = true;
										this.isBoulderOnGround = true;
										this.setPosition(this.getX(), platform.getY()-this.getHeight());
									}
									
									// Any contact with an exploding platform removes the boulder,
									// whether or not it landed.
									if (platform.hasExplosion)
									{
										this.isBoulderGone = true;	
									}
								}
							}
							
							// A bomb contact overrides a landing found above, so the boulder falls
							// in this same update.
							for(Bomb bomb: this.gameLevel.player.bombs)
							{
								if (this.collidesWith(bomb))
								{
									this.isOnGround = false;
									this.isBoulderOnGround = false;
								}
							}
						
							if (this.isOnGround)
								this.setVelocity(this.getVelocityX()+0.05f, 0);
						}
						// This sits outside the active block, so a boulder that was airborne when
						// it went gone keeps falling. Falling stops horizontal motion and moves it
						// down at 350 per second.
						if (!this.isOnGround)
						{
							this.setVelocity(0, 350);
							if (this.getY() > this.gameLevel.CAMERA_HEIGHT)
							{
								this.isBoulderGone = true;
							}
						}
						
					} 
					catch (final Exception ex) 
					{
						// Exceptions are printed and swallowed, and the rest of this update is
						// skipped.
						ex.printStackTrace();
					}
				}
				else
				{
					this.setVelocity(0,0);
				}
				break;
				
			// Mirrors the GAME branch, but takes camera sizes from GameConstants instead of the
			// level.
			case TUTORIAL:
				if (!this.tutorialLevel.isPaused)
				{
					try
					{
						if (this.isBoulderGone)
						{
							if (this.isAlive)
							{
								this.isAlive = false;
								this.tutorialLevel.player.boulderCnt++;
								this.tutorialLevel.mCamera.setCenter(GameConstants.CAMERA_WIDTH/2f, GameConstants.CAMERA_HEIGHT/2f);
							}	
						}
						
						if (this.getX() < -GameConstants.CAMERA_WIDTH)
						{
							this.isBoulderOnGround = false;
							this.isBoulderGone = true;
						}	
						
						if (!this.isBoulderGone && this.isAlive)
						{
							/* Camera shake... */
							this.cameraShakeTimer--;
							
							
							/* Boulder Roll velocity... */
							this.setVelocity(this.getVelocityX()+0.05f, 0);
							
							/* Sound... */
							this.soundTimer -= 0.05f;
							if (this.soundTimer < 0)
							{
								if (this.tutorialLevel.isSoundEnabled)
									this.tutorialLevel.mBoulderSound.play();
								this.soundTimer = 3f;
							}
							
							if (this.cameraShakeTimer < 24 && this.cameraShakeTimer > 22)
							{
								/* X-, Y- */
								this.tutorialLevel.mCamera.setCenter(this.tutorialLevel.mCamera.getCenterX()-5, this.tutorialLevel.mCamera.getCenterY()-5);
							}
							if (this.cameraShakeTimer < 20 && this.cameraShakeTimer > 18)
							{
								/* X+, Y+ */
								this.tutorialLevel.mCamera.setCenter(this.tutorialLevel.mCamera.getCenterX()+5, this.tutorialLevel.mCamera.getCenterY()+5);
							}
							if (this.cameraShakeTimer < 16 && this.cameraShakeTimer > 14)
							{
								/* Y- */
								this.tutorialLevel.mCamera.setCenter(this.tutorialLevel.mCamera.getCenterX(), this.tutorialLevel.mCamera.getCenterY()-5);
							}
							if (this.cameraShakeTimer < 12 && this.cameraShakeTimer > 10)
							{
								/* Y+ */
								this.tutorialLevel.mCamera.setCenter(this.tutorialLevel.mCamera.getCenterX(), this.tutorialLevel.mCamera.getCenterY()+5);
							}
							if (this.cameraShakeTimer < 8 && this.cameraShakeTimer > 6)
							{
								/* X+, Y+ */
								this.tutorialLevel.mCamera.setCenter(this.tutorialLevel.mCamera.getCenterX()+5, this.tutorialLevel.mCamera.getCenterY()+5);
							}
							if (this.cameraShakeTimer < 4 && this.cameraShakeTimer > 2)
							{
								/* X-, Y- */
								this.tutorialLevel.mCamera.setCenter(this.tutorialLevel.mCamera.getCenterX()-5, this.tutorialLevel.mCamera.getCenterY()-5);
							}
							if (this.cameraShakeTimer < 0)
							{
								/* Reset timer... */
								this.cameraShakeTimer = 24;
							}
							
							this.isOnGround = false;
							for (Platform platform: this.tutorialLevel.platforms)
							{
								if (this.collidesWith(platform))
								{
									if (this.getX()+this.getWidth() >= platform.getX() && this.getY()+this.getHeight()/2 < platform.getY())
									{
										this.isOnGround = true;
										this.isBoulderOnGround = true;
										this.setPosition(this.getX(), platform.getY()-this.getHeight());
									}
									
									if (platform.hasExplosion)
									{
										this.isBoulderGone = true;	
									}
								}
							}
							
							for(Bomb bomb: this.tutorialLevel.player.bombs)
							{
								if (this.collidesWith(bomb))
								{
									this.isOnGround = false;
									this.isBoulderOnGround = false;
								}
							}
						
							if (this.isOnGround)
								this.setVelocity(this.getVelocityX()+0.05f, 0);
						}
						if (!this.isOnGround)
						{
							this.setVelocity(0, 350);
							if (this.getY() > GameConstants.CAMERA_HEIGHT)
							{
								this.isBoulderGone = true;
							}
						}
						
					} 
					catch (final Exception ex) 
					{
						ex.printStackTrace();
					}
				}
				else
				{
					this.setVelocity(0,0);
				}
				break;
		}
	}

}
