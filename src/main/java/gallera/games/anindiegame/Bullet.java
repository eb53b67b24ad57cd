/*
 * A bullet sprite fired from the player. Reset or ResetTutorial places it at the player's gun,
 * shows it and plays a shot sound. Update, called by the owning level, then drives it right and
 * checks it against the screen edge, platforms and enemies. An enemy hit raises the level's
 * distance score and the player's counters and spawns a floating score text; an EnemyD hit also
 * pays out the gems that enemy held. Any hit or exit sets hasCollided, and the next Update hides
 * the bullet and marks it dead. The constructor sets gameType, which chooses GameLevel or
 * TutorialLevel state.
 */
package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Bullet extends Sprite
{
	private float StartX = 0;
	
	/**
	 * True from Reset until the Update that handles its collision. It starts false, so a newly
	 * built bullet is inactive.
	 */
	public boolean isAlive = false;
	/**
	 * Set as soon as a hit or screen exit is found, and acted on at the start of the next Update.
	 */
	public boolean hasCollided = false;
	
	private GameLevel gameLevel;
	private TutorialLevel tutorialLevel;
	private PhysicsHandler bulletPhysics;
	private GameType gameType;
	
	public Bullet(float X, float Y, ITextureRegion pTextureRegion, GameLevel level) {
		// Built hidden at x 900; it only becomes active through Reset or ResetTutorial.
		super(900, Y, pTextureRegion, level.getVertexBufferObjectManager());
		this.StartX = X + 49;
		this.gameLevel = level;
		this.gameType = GameType.GAME;
		this.bulletPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(this.bulletPhysics);
		this.setVisible(false);	
	}
	
	public Bullet(float X, float Y, ITextureRegion pTextureRegion, TutorialLevel level) {
		super(900, Y, pTextureRegion, level.getVertexBufferObjectManager());
		this.StartX = X + 49;
		this.tutorialLevel = level;
		this.gameType = GameType.TUTORIAL;
		this.bulletPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(this.bulletPhysics);
		this.setVisible(false);	
	}

	/**
	 * Only for bullets built with a GameLevel, because it reads gameLevel; tutorial bullets use
	 * ResetTutorial. Clearing hasCollided here is what lets a spent bullet be fired again.
	 */
	public void Reset()
	{
		this.isAlive = true;
		this.setVisible(true);
		this.hasCollided = false;
		// Zeroes both axes; the next Update sets the 300 X speed.
		this.setVelocity(0);
		// The offset of (49, 25) from the player's position puts the bullet at the gun.
		this.setPosition(this.gameLevel.player.getX() + 49, this.gameLevel.player.getY() + 25);
		
		if (this.gameLevel.isSoundEnabled)
			this.gameLevel.mGunShotSound.play();
	}
	
	public void ResetTutorial()
	{
		this.isAlive = true;
		this.setVisible(true);
		this.hasCollided = false;
		this.setVelocity(0);
		this.setPosition(this.tutorialLevel.player.getX() + 49, this.tutorialLevel.player.getY() + 25);
		
		if (this.tutorialLevel.isSoundEnabled)
			this.tutorialLevel.mGunShotSound.play();
	}
	
	public void setVelocity(float velocity)
	{
		this.bulletPhysics.setVelocity(velocity);
	}
	
	public void setVelocity(float velocityX, float velocityY)
	{
		this.bulletPhysics.setVelocityX(velocityX);
		this.bulletPhysics.setVelocityY(velocityY);
	}
	
	public void setVelocityX(float velocity)
	{
		this.bulletPhysics.setVelocityX(velocity);
	}
	
	public void setVelocityY(float velocity)
	{
		this.bulletPhysics.setVelocityY(velocity);
	}
	
	public float getVelocityX()
	{
		return this.bulletPhysics.getVelocityX();
	}
	
	public float getVelocityY()
	{
		return this.bulletPhysics.getVelocityY();
	}

	public void Update()
	{
		switch(this.gameType)
		{
			case GAME:
				if (!this.gameLevel.isPaused)
				{
					try {
							// Reapplied on every update, so the bullet resumes after a pause has
							// zeroed its velocity.
							this.setVelocityX(300);
							
							if (this.getX() > this.gameLevel.CAMERA_WIDTH)
							{
								this.hasCollided = true;
							}
							
							// A hit found in the previous update is handled here, so the bullet
							// stays visible for one extra update after impact.
							if (hasCollided)
							{
								this.isAlive = false;
								this.setVisible(false);
								return;
							}
							
							/* ENVIRONMENT COLLISION */
							for (Platform platform: this.gameLevel.platforms)
							{
								// A platform hit only sets the flag; the enemy loop still runs in
								// this update.
								if (this.collidesWith(platform))
									this.hasCollided = true;
							}
							
							
							/* ENEMY COLLISION(S) */
							for (Enemy enemy: this.gameLevel.enemies)
							{
								// isHit stops an enemy from scoring twice. The loop does not stop
								// after a hit, so one bullet overlapping two enemies scores both.
								if (this.collidesWith(enemy) && !enemy.isHit)
								{
									enemy.isHit = true;
									
									this.gameLevel.distanceCnt += 10;
									this.gameLevel.player.enemyCnt++;
									
									if (enemy.Type == EnemyType.EnemyD)
									{	
										// With gemsHolding 3 and multiplier 2, "+6" is shown,
										// distanceCnt rises 16 in total with the base 10, and
										// gemCnt rises 3.
										final int increaseMod = enemy.gemsHolding * this.gameLevel.multiplier;
										this.gameLevel.distanceCnt += increaseMod;
										this.gameLevel.player.gemCnt += enemy.gemsHolding;
										
										final ScoreTickerText stt = new ScoreTickerText(enemy.getX(), enemy.getY(), this.gameLevel.mBadFont, "+" + increaseMod, this.gameLevel);
										stt.setColor(1, 1, 0);
										
										// The scene change is queued on the engine's update thread
										// instead of being made inside this call.
										this.gameLevel.getEngine().runOnUpdateThread(new Runnable() {

											@Override
											public void run() {
												gameLevel.scene.attachChild(stt);
											}});
										
										this.gameLevel.scoreTTs.add(stt);
										this.gameLevel.getEngine().runOnUpdateThread(new Runnable() {

											@Override
											public void run() {
												// Hitting an EnemyD also removes the level's
												// enemyTimerText from the scene.
												gameLevel.scene.detachChild(gameLevel.enemyTimerText);
											}});
									}
									else
									{
										// Hits on enemies other than EnemyD show "+10" at the
										// bullet's position rather than the enemy's.
										final ScoreTickerText stt = new ScoreTickerText(this.getX(), this.getY(), this.gameLevel.mFont, "+10", this.gameLevel);
										stt.setColor(1, 1, 0);
										
										this.gameLevel.getEngine().runOnUpdateThread(new Runnable() {

											@Override
											public void run() {
												gameLevel.scene.attachChild(stt);
											}});
										
										this.gameLevel.scoreTTs.add(stt);
									}
									
									int enemyCnt = this.gameLevel.player.enemyCnt;
									
									enemy.isPlayerSafe = true;
									// Plays frames 4 and 5 at 400 ms each, once, without looping.
									enemy.animate(new long[]{400, 400}, 4, 5, false);
									
									this.hasCollided = true;
								}
							}
						} 
					catch (final Exception ex) 
					{
						// Exceptions are printed and swallowed.
						ex.printStackTrace();
					}
				}
				else
				{
					// Paused bullets stop on both axes; the 300 speed returns on the first Update
					// after resume.
					this.setVelocity(0,0);
				}
				break;
				
			// Mirrors the GAME branch, but a hit also needs enemy.isAlive, and kills are counted
			// on the tutorial level as well as on the player.
			case TUTORIAL:
				if (!this.tutorialLevel.isPaused)
				{
					try
					{
						this.setVelocityX(300);
						
						if (this.getX() > GameConstants.CAMERA_WIDTH)
						{
							this.hasCollided = true;
						}
						
						if (hasCollided)
						{
							this.isAlive = false;
							this.setVisible(false);
							return;
						}
						
						/* ENVIRONMENT COLLISION */
						for (Platform platform: this.tutorialLevel.platforms)
						{
							if (this.collidesWith(platform))
								this.hasCollided = true;
						}
						
						
						/* ENEMY COLLISION(S) */
						for (Enemy enemy: this.tutorialLevel.enemies)
						{
							if (this.collidesWith(enemy) && enemy.isAlive && !enemy.isHit)
							{
								enemy.isHit = true;
								
								this.tutorialLevel.distanceCnt += 10;
								this.tutorialLevel.player.enemyCnt++;
								this.tutorialLevel.enemyCnt++;
								
								if (enemy.Type == EnemyType.EnemyD)
								{	
									final int increaseMod = enemy.gemsHolding * this.tutorialLevel.multiplier;
									this.tutorialLevel.distanceCnt += increaseMod;
									this.tutorialLevel.player.gemCnt += enemy.gemsHolding;
									
									final ScoreTickerText stt = new ScoreTickerText(enemy.getX(), enemy.getY(), this.tutorialLevel.mBadFont, "+" + increaseMod, this.tutorialLevel);
									stt.setColor(1, 1, 0);
									
									this.tutorialLevel.getEngine().runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											tutorialLevel.scene.attachChild(stt);
										}});
									
									this.tutorialLevel.scoreTTs.add(stt);
									this.tutorialLevel.getEngine().runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											tutorialLevel.scene.detachChild(tutorialLevel.enemyTimerText);
										}});
								}
								else
								{
									// As in the game branch, the base hit ticker sits at the
									// bullet's position.
									final ScoreTickerText stt = new ScoreTickerText(this.getX(), this.getY(), this.tutorialLevel.mFont, "+10", this.tutorialLevel);
									stt.setColor(1, 1, 0);
									
									this.tutorialLevel.getEngine().runOnUpdateThread(new Runnable() {

										@Override
										public void run() {
											tutorialLevel.scene.attachChild(stt);
										}});
									
									this.tutorialLevel.scoreTTs.add(stt);
								}
								
								enemy.isPlayerSafe = true;
								enemy.animate(new long[]{400, 400}, 4, 5, false);
								
								this.hasCollided = true;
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
