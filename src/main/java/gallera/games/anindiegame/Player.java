/*
 * Drives the player sprite of a side-scrolling runner in either a full game level or a tutorial
 * level; the constructor used decides which, and gameType records it. Each call to Update reads
 * public request flags such as isShooting, isWhipping, isThrowingBomb and isJumping, and spends
 * ammo for them. It then runs a fixed-step gravity and jump integration through ApplyPhysics and
 * DoJump, and HandleCollisions lands the sprite on platforms. After that it resolves boulder and
 * enemy contact and steps the bullets, whips and bombs this player owns. Vertical motion has two
 * sources: the private velocityY, integrated by hand, and the velocity of the registered
 * PhysicsHandler, which the velocity setters change. Spawned objects are attached to and detached
 * from the scene through runOnUpdateThread, while the bullet pool is attached once in the
 * constructor.
 */
package gallera.games.anindiegame;

import java.util.ArrayList;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;

import android.opengl.GLES20;

/**
 * Holds references to both level types but sets only the one matching gameType, leaving the other
 * null, so every path must stay inside its own switch branch.
 */
public class Player extends AnimatedSprite 
{
    /**
     * Shot request. Update clears it only when a shot is actually fired, so a request that is not
     * spent stays set and is later read by the enemy collision check as an attack.
     */
    public boolean isShooting = false;
    /**
     * Cleared by Update once shotsCount reaches zero, which also greys the gun button exactly
     * once.
     */
    public boolean canShoot = true;
    /**
     * Remaining gun ammo, separate from the bullet pool size in bulletCount; each fired shot
     * revives a dead pooled bullet.
     */
    public int shotsCount = 9;
    /**
     * Bomb request, handled like isShooting: it is cleared only when a bomb is spawned.
     */
    public boolean isThrowingBomb = false;
    public boolean canThrowBomb = false;
    public int bombCount = 0;
    /**
     * Whip request, cleared whenever the whip conditions pass, whether the whip starts a swing or
     * is a ground lash.
     */
    public boolean isWhipping = false;
    public boolean canWhip = false;
    public int whipCount = 0;
    public boolean hasShield = false;
    public boolean hasDoubleJump = false;
    
    /**
     * Selection flags decide which request Update acts on; a request for a weapon that isn't
     * selected is neither used up nor charged.
     */
    public boolean isGunSelected = true;
    public boolean isWhipSelected = false;
    public boolean isBombSelected = false;
    
    public boolean usedGun = false;
    public boolean usedWhip = false;
    
    public int gemCnt = 0;
    /**
     * Incremented for every enemy defeated by a stomp or a shot, in both level types.
     */
    public int enemyCnt = 0;
    public int goldenIdolCnt = 0;
    public int boulderCnt = 0;
    
    /**
     * Counts platforms whose right edge the player has passed while swinging; foundGap stops
     * further scans until the start of the next swing clears it.
     */
    private int overGapCnt = 0;
    private boolean foundGap = false;
    
    // life count
    public int livesCnt = 3;
    
    // if player is in air
    public boolean isInAir = true;
    
    // footstep control timers
    private float stepTimer = 3.0f;
    
    // player start position
    private float start = 0;
    
    // blink times indicate when player got hit
    private int blinkCnt = 3;
    
    // create ArrayList to hold all created bullets
    public ArrayList<Bullet> bullets = new ArrayList<Bullet>();
    /**
     * Spawned whips and bombs owned by this player; Update steps them and removes those with
     * flagForRemoval set.
     */
    public ArrayList<Whip> whips = new ArrayList<Whip>();
    public ArrayList<Bomb> bombs = new ArrayList<Bomb>();
    /**
     * Pool size read only by the constructors; changing it later does not grow the bullet list.
     */
    public int bulletCount = 10;

    /**
     * Y at which the current swing began; the swing turns around 120 pixels below it and ends 120
     * pixels above it.
     */
    private float swingY = 0;
    /**
     * During a swing exactly one of swingDown and swingUp is true; both false ends the swing.
     */
    private boolean swingDown = false;
    private boolean swingUp = false;
    
    /** Maximum jump time for last full jump, in seconds. */
    private float MaxJumpTime = 0.03f;

    /** Initial velocity used for last full jump, in pixel per seconds. */
    private float JumpLaunchVelocity = -3500;

    /**
     * Gravity acceleration used during last full jump, in pixel per seconds
     * squared.
     */
    private float GravityAcceleration = 3400;

    /** Maximum fall speed, in pixel per seconds. */
    private float MaxFallSpeed = 550;

    /** Exponent shaping the jump velocity curve. */
    private float JumpControlPower = 0.1f;
    
    // double jump
    private int jumpCnt = 0;
    
    // jumping state - you can't jump if you are jumping already
    public boolean canJump = true;
    /**
     * isJumping is the jump request, also set when a swing finishes; DoJump clears it at the apex
     * or when no jump can start.
     */
    public boolean isJumping;
    public boolean isOnGround;
    /**
     * jumpTime grows by 0.001 on each jumping step and is zero otherwise; wasJumping holds the
     * previous step's isJumping so a ground jump starts only on a new request.
     */
    private float jumpTime;
    private boolean wasJumping;

    // vertical velocity
    private float velocityY = 0;
    
    // blinking after the player got hit
    public boolean isBlinking = false;
    
    // game level
    private GameLevel gameLevel;
    /**
     * Selects which level the update, physics and collision code reads; fixed by the constructor.
     */
    private GameType gameType;
    /**
     * Engine-driven velocity for the sprite, distinct from the velocityY field integrated in
     * ApplyPhysics.
     */
    private PhysicsHandler playerPhysics;
    public boolean isAlive, isRunning, isSwinging;
    private TutorialLevel tutorialLevel;
    
    // Constructors
    public Player(final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final GameLevel gameLevel) {
        
        // The level supplies the vertex buffer manager, so the level must be set up before the
        // player is created.
        super(pX, pY, pTextureRegion, gameLevel.getVertexBufferObjectManager());
        
        // enable blend function for transparency
    	setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        this.gameLevel = gameLevel; 
        this.gameType = GameType.GAME;
        // Home x that the grounded player is steered back to; with an 800 pixel wide camera it is
        // 800 / 4 + 20 = 220.
        this.start = gameLevel.CAMERA_WIDTH / 4 + 20;
        
        // Registered as an update handler, so the engine moves the sprite by the handler's
        // velocity on every engine update, apart from Update.
        this.playerPhysics = new PhysicsHandler(this);
        this.registerUpdateHandler(playerPhysics);
        
        this.isAlive = true;
        this.isRunning = false;
        this.isShooting = false;
        this.isSwinging = false;
        
        livesCnt = 3;
  		
      // create bullets when player is created
      	for(int i = 0; i < bulletCount; i++) {
      		// Builds the bullet pool up front, a quarter of the sprite width in from its left
      		// edge; shots later revive pooled bullets with Reset instead of creating new ones.
      		Bullet b = new Bullet(getX() + getWidth() / 4.0f, getY(), gameLevel.bulletTextureRegion, gameLevel);
      		gameLevel.scene.attachChild(b);
      		bullets.add(b);
      	}
    }
    
    /**
     * Tutorial variant with the same setup; Update's tutorial branch never drives whips, bombs or
     * swings.
     */
    public Player(final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final TutorialLevel tutorialLevel) {
        
        super(pX, pY, pTextureRegion, tutorialLevel.getVertexBufferObjectManager());
        
        // enable blend function for transparency
        setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        this.tutorialLevel = tutorialLevel; 
        this.gameType = GameType.TUTORIAL;
        this.start = GameConstants.CAMERA_WIDTH / 4.0f + 20.0f;
        
        this.playerPhysics = new PhysicsHandler(this);
        this.registerUpdateHandler(playerPhysics);
        
        this.isAlive = true;
        this.isRunning = false;
        this.isShooting = false;
        this.isSwinging = false;
        
        livesCnt = 3;
        
      // create bullets when player is created
      	for(int i = 0; i < bulletCount; i++) {
      		// Pooled bullets here use the tutorial level's texture and are revived with
      		// ResetTutorial.
      		Bullet b = new Bullet(getX() + getWidth() / 4.0f, getY(), tutorialLevel.bulletTextureRegion, tutorialLevel);
      		tutorialLevel.scene.attachChild(b);
      		bullets.add(b);
      	}
    }
    // Methods
    
    private boolean CheckIfFell() {
        // Fall-off test on the sprite's top y against a fixed 500, which does not depend on camera
        // size.
        return getY() > 500;
    }
    
    // passthrough method for player physics velocity
    public void setVelocity(float pVelocity){
    	// These setters change only the PhysicsHandler velocity; they leave velocityY alone, and
    	// ApplyPhysics keeps integrating it separately.
    	playerPhysics.setVelocity(pVelocity);
        }
    
    public void setVelocity(float pVelociaX, float pVelocityY){
    	playerPhysics.setVelocityX(pVelociaX);
    	playerPhysics.setVelocityY(pVelocityY);
    }
    
    public void setVelocityX(float pVelociaX){
    	playerPhysics.setVelocityX(pVelociaX);
    }
    
    public void setVelocityY(float pVelocityY){
    	playerPhysics.setVelocityY(pVelocityY);
    }
        
    public float getVelocityX() {
    	return playerPhysics.getVelocityX();
    }
    
    public float getVelocityY() {
    	return playerPhysics.getVelocityY();
    }
    
    /**
     * Advances the player one step. In GAME mode a swing replaces the whole regular step, so
     * physics, weapon use and collisions are skipped while isSwinging is true. Otherwise the step
     * runs in a fixed order: sound and blink effects, fall and run checks, weapon requests, ammo
     * depletion, physics, horizontal correction, hazards, then owned projectiles.
     */
    public void Update() {
        
        switch(gameType) {
	        case GAME:
	        	// shield on player if shield state
	        	if(gameLevel.isShieldEnabled == true) 
	        	gameLevel.shieldSprite.setPosition(getX() - 10, getY() - 10);
	            
	        	// While swinging, the handler moves y at platformSpeed, with the sign flipped
	        	// between the down phase and the up phase.
	        	if(this.isSwinging) {
	        		if(swingDown)
	            		playerPhysics.setVelocityY(-gameLevel.platformSpeed);
	        		if(swingUp)
	            		playerPhysics.setVelocityY(gameLevel.platformSpeed);
	            	
	        		// Worked example: with swingY at 200, the swing turns up once y reaches 320
	        		// and ends once y drops to 80 or less.
	        		if(swingDown && getY() >= swingY + 120) {
	        			swingDown = false;
	        			swingUp = true;
	        		}
	        			
	        		if(swingDown == false && swingUp && getY() <= swingY - 120) {
	        			swingDown = false;
	        			swingUp = false;
	        		}
	        		
	        		if(swingDown == false && swingUp == false) {
	        			this.isSwinging = false;
	        			this.isRunning = false;
	        			// Hands over to DoJump with jumpTime 0. It only launches if the
	        			// double-jump branch applies; otherwise the next physics step clears
	        			// isJumping and gravity takes over, as the swing's handler speed is cleared.
	        			this.isJumping = true;
	        			// Undoes the -45 degree tilt set when the swing began and stops the
	        			// handler's vertical motion.
	        			this.setRotation(0);
	        			playerPhysics.setVelocityY(0);
	        		}
	        			
	        		// Scans only children whose class is exactly Platform, so subclasses are
	        		// ignored; in that single pass, every platform whose right edge lies left of
	        		// the player adds one.
	        		if(!foundGap) {
	            		for(int i = 0; i < gameLevel.scene.getChildCount();i++) {
	            			if(gameLevel.scene.getChildByIndex(i).getClass().equals(Platform.class)) {
	                    		Platform p = (Platform)gameLevel.scene.getChildByIndex(i);
	                    		if(getX() >= p.getX() + p.getWidth()) {
	                    			overGapCnt = overGapCnt + 1;
	                    			foundGap = true;
	                    		}
	            			}
	                    }
	            		
	            	}
	        	} else {
		        	// play footstep sounds
		        	if(gameLevel.isSoundEnabled == true && isInAir == false && isOnGround == true && gameLevel.isPaused == false) {
		                // Subtracting 0.1 from 3 on each grounded step plays a footstep about
		                // every 30 steps while sound is on and the game is not paused.
		                stepTimer -= 0.1f;
		                if(stepTimer < 0) {
		                    stepTimer = 3;
		                    gameLevel.mStepSound.play();
		                }
		        	}
					
		        	// update blinkcnt and reset blink when received 0
					// blinking only true when player got hit
		        	if(this.isBlinking == true) {
		                // setAlpha(1f) is full opacity, so subtracting 40 takes alpha below zero
		                // at once. Each blink is one hidden step followed by one visible step, and
		                // starting from blinkCnt 3 the sprite hides four times over eight steps
		                // before blinking stops and the count resets.
		                if(this.getAlpha() > 0) {
		                    this.setAlpha(this.getAlpha() - 40);
		                } else {
		        		if(blinkCnt == 0) {
		                        this.isBlinking = false; 
		                            blinkCnt = 3;
		                            this.setAlpha(1f);
		                        } else {
		                                blinkCnt--;
		                                this.setAlpha(1f);
		                            }
		                    }
		                }
		                
		                // player fell down
		                if(CheckIfFell() && this.isAlive) {
		                    if(gameLevel.isSoundEnabled == true)
		                        gameLevel.mDieSound.play();
		                    this.isAlive = false;
		                    // game over
		                    gameLevel.isGameOver = true;
		                 }
		                // Restarts the looping four-frame run animation on the first grounded step
		                // after isRunning was cleared, which DoJump and the end of a swing both
		                // do; it also refreshes hasDoubleJump when that is unlocked.
		                if(this.isAlive && this.isOnGround && this.isRunning == false) {
		                	this.isRunning = true;
    	                	if(gameLevel.isDoubleJumpUnlocked)
    	                		this.hasDoubleJump = true;
		                    this.animate(new long [] {100, 100, 100, 100}, 0, 3, true);
		                }

	            		// A whip fires only when stock, selection and canWhip all allow it; the
	            		// request is used up and one whip charge is spent in either branch.
	            		if(canWhip && isWhipping && (whipCount > 0) && isWhipSelected == true) {
	            			isWhipping = false;
	            			
	            			// In the air a whip starts a swing: the whip is created with true, the
	            			// player and the whip tilt to -45 degrees, and swingY records the
	            			// starting height. On the ground it is a plain lash created with
	            			// false.
	            			if(isOnGround == false && isInAir == true) {
	            				if(this.isSwinging == false) {
	            					final Whip w = new Whip(getX() + ((getWidth() / 6)), getY(), gameLevel.whipTextureRegion,  gameLevel, true);
	    	            			// The scene attach is queued to the engine's update thread,
	    	            			// while the whip goes into whips at once so it is stepped from
	    	            			// this point on.
	    	            			gameLevel.getEngine().runOnUpdateThread(new Runnable() {		
	    						        public void run() 
	    						        {
    						        		gameLevel.scene.attachChild(w);
    						        		}
	    	            			});
	            					whips.add(w);
	            					foundGap = false;
	            					this.isSwinging = true;
	            					this.swingDown = true;
	            					swingY = getY();
	            					this.setRotation(-45f);
	            					w.setRotation(-45f);
	            					w.timer = 15;
	            				}
	            			} else {
		            			final Whip w = new Whip(getX() + ((getWidth() / 6)), getY(), gameLevel.whipTextureRegion,  gameLevel, false);
		            			gameLevel.getEngine().runOnUpdateThread(new Runnable() {		
		    				        public void run() 
		    				        {
		    				        	gameLevel.scene.attachChild(w);
		    				        	}
		            			});
		                        whips.add(w);
	            			}
	            			whipCount--;
	            		}
	            		
	            		// Bombs follow the same request pattern: used up only when a bomb is
	            		// spawned at the player's position, with the scene attach queued.
	            		if(canThrowBomb && isThrowingBomb && (bombCount > 0) && isBombSelected == true) {
	            			isThrowingBomb = false;
	            			final Bomb b = new Bomb(getX(), getY(), gameLevel.bombTextureRegion,  gameLevel);
	            			gameLevel.getEngine().runOnUpdateThread(new Runnable() {		
	    				        public void run() 
	    				        {
	    				        	gameLevel.scene.attachChild(b);
	    		                	}
		            		});
		                    bombs.add(b);
	            			bombCount--;
	            		}
	            			
		                // shoot when is shooting
		                if(isShooting  && canShoot && (shotsCount > 0) && isGunSelected == true) {
		                	isShooting = false;

								// Revives the first dead pooled bullet; shotsCount is spent even
								// when every pooled bullet is still alive and none is revived.
								for(Bullet a: bullets) {
									if(a.isAlive == false) {
										a.Reset();
										break;
									}
								}
							shotsCount--;
						}
		                
		                // Clamps ammo at zero. Only while canShoot is still true, it swaps the gun
		                // button to its unselected image and blackens the ammo text; clearing
		                // canShoot afterwards limits the swap to once per depletion.
		                if(shotsCount <= 0) {
		                	shotsCount = 0;
		                	if(canShoot) {
	                			 gameLevel.gunButtonTexture.clearTextureAtlasSources();
	                	         BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameLevel.gunButtonTexture, gameLevel, "button/gun_unselect.png", 0, 0);
	                	         gameLevel.gunAmmoText.setColor(Color.BLACK);
		                	}
	                		canShoot = false;
		                }
		                
		                // Whip and bomb depletion mirror the gun case, each with its own button
		                // texture and ammo text.
		                if(whipCount <= 0) {
		                	whipCount = 0;
		                	if(canWhip) {
	                			 gameLevel.whipButtonTexture.clearTextureAtlasSources();
	                	         BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameLevel.whipButtonTexture, gameLevel, "button/whip_unselect.png", 0, 0);
	                	         gameLevel.whipAmmoText.setColor(Color.BLACK);
		                	}
		                	canWhip = false;
		                }
		                
		                if(bombCount <= 0) {
		                	bombCount = 0;
		                	if(canThrowBomb) {
	                			 gameLevel.bombButtonTexture.clearTextureAtlasSources();
	                	         BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameLevel.bombButtonTexture, gameLevel, "button/bomb_unselect.png", 0, 0);
	                	         gameLevel.bombAmmoText.setColor(Color.BLACK);
		                	}
	                		canThrowBomb = false;
		                }

						// apply gravity, jump and platform collisions
		                ApplyPhysics();

		                // try catch exception
		                try {
		                // check if player is on ground and x is smaller that start pos
		                if(this.isOnGround == true && this.getX() < start) {
		                    // When grounded and left of start, the handler's x velocity becomes
		                    // the negated platform speed; at or past start it is zeroed, and in
		                    // the air it is left as it was. Any exception from here to the end of
		                    // the step is printed, and the rest of that step's collision and
		                    // projectile work is skipped.
		                    this.setVelocityX(gameLevel.platformSpeed * (-1));
		                } else if(this.isOnGround == true) {
		                    this.setVelocityX(0);
		                }         

		                // boulder collision with player check
		                for(Boulder b: gameLevel.boulders) {
		                	// With a shield, the shield is spent and the boulder is marked dead
		                	// instead. Without one, death frames 18 to 19 play, the game ends and
		                	// the player is carried at platform speed.
		                	if(this.collidesWith(b) == true) {
		                		if(gameLevel.isShieldEnabled == true) {
		    		                gameLevel.isShieldEnabled = false;
		    		                gameLevel.removeShield = true;
		    		                gameLevel.shieldSprite.setVisible(false);
		    		                b.isAlive = false;
		                		} else {
			                		// if player collide with boulders then player die
			                        if(gameLevel.isSoundEnabled == true)
			                           gameLevel.mDieSound.play();
			                        
			                        // play death animation
			                        this.animate(new long [] {400, 400}, 18, 19, false);
			                        gameLevel.isGameOver = true;
			                        this.setVelocityX(gameLevel.platformSpeed);
		                		}
		                    }
		                }
		                
		                // enemy collision with player check
		                for(Enemy e: gameLevel.enemies) {
		                	// isPlayerSafe marks an enemy that has already been handled, so each
		                	// enemy is resolved at most once, except in the lethal-hit case.
		                	if(this.collidesWith(e) == true && e.isPlayerSafe == false) {
		                		// Stomp test: the player's y plus a quarter of its height must be
		                		// above the enemy's top. For example, y 100 and height 64 give
		                		// 116, which stomps an enemy whose y is 120.
		                		if(this.getY() + ((this.getHeight() / 4)) < e.getY()) {
		        	                this.setPosition(this.getX(), this.getY() - 15);
		                			
		                	        // Score is 10 times the multiplier, e.g. 30 at multiplier 3;
		                	        // it is added to distanceCnt and shown as a yellow "+30"
		                	        // ticker.
		                	        final int enemyScore = 10 * gameLevel.multiplier;
		                	        gameLevel.distanceCnt += enemyScore;
		                	        
		        					enemyCnt++;
		        					final ScoreTickerText stt = new ScoreTickerText(this.getX(), this.getY(), gameLevel.mFont,  "+" + enemyScore, gameLevel);
									stt.setColor(1, 1, 0);
									
									// put enemy killed score to scene
									gameLevel.getEngine().runOnUpdateThread(new Runnable() {
										public void run() {
											gameLevel.scene.attachChild(stt);
						                	}
				            		});
									
									gameLevel.scoreTTs.add(stt);

		                			e.isPlayerSafe = true;
		                			e.animate(new long [] {400, 400}, 4, 5, false);
	                				e.isHit = true;
		                		} else if(this.getX() + ((this.getWidth()/ 4) * 3) > e.getX()) {
		                			// kill enemy if player is shooting
		        					if(isShooting == true) {
		            	                // Side contact counts once the player's x plus three
		            	                // quarters of its width passes the enemy's x. isShooting
		            	                // can still be true here only if no shot was fired earlier
		            	                // in this step, and then the contact kills the enemy for
		            	                // the same score as a stomp.
		            	                final int enemyScore = 10 * gameLevel.multiplier;
		            	                gameLevel.distanceCnt += enemyScore;
		            	        
		            					enemyCnt++;
		            					final ScoreTickerText stt = new ScoreTickerText(this.getX(), this.getY(), gameLevel.mFont,  "+" + enemyScore, gameLevel);
		            					stt.setColor(1, 1, 0);
										gameLevel.getEngine().runOnUpdateThread(new Runnable() {		
											public void run() {
												gameLevel.scene.attachChild(stt);
						    			      	}
		            					});
										
										gameLevel.scoreTTs.add(stt);
		            					
		                				e.isPlayerSafe = true;
		                				e.animate(new long [] {400, 400}, 4, 5, false);
		                				e.isHit = true;
		            					
		        					} else {
		        						
		        						// Without a pending shot, a shield absorbs the hit and
		        						// still defeats the enemy.
		        						if(gameLevel.isShieldEnabled) {
		            		                gameLevel.isShieldEnabled = false;
		            		                gameLevel.removeShield = true;
		            		                gameLevel.shieldSprite.setVisible(false);
		            	                    e.isPlayerSafe = true;
		            		                e.animate(new long [] {400, 400}, 4, 5, false);
		            		                e.isHit = true;
		        						} else {
		                	                // An unshielded hit costs a life, resets the gem
		                	                // streak and the multiplier, and sets
		                	                // multiplierChanged. Starting from 3 lives, the fourth
		                	                // such hit takes livesCnt to -1, ends the game and
		                	                // pauses it.
		                	                livesCnt--;
		                	                gameLevel.gemCollect = 0;
		                	                gameLevel.multiplier = 1;
		                	                gameLevel.multiplierChanged = true;
		                	 
		        							// set player bliking
		        							isBlinking = true;
		        							
		        							if(livesCnt<0) {
		        		                        // play death sound
		        		                        if(gameLevel.isSoundEnabled)
		        		                        	gameLevel.mDieSound.play();
		        		                        
		        		                        // play death animation
		        		                        this.animate(new long [] {400, 400}, 18, 19, false);
		        		                        gameLevel.isGameOver = true;
		        		                        this.setVelocityX(gameLevel.platformSpeed);
		        		                        gameLevel.isPaused = true;
		        							}
		        							else {
		            	                        // play hit sound
		            	                        if(gameLevel.isSoundEnabled)
		            	                        	gameLevel.mHitSound.play();
		            	                        // Marking the enemy safe stops continued overlap
		            	                        // with it from draining more lives.
		            	                        e.isPlayerSafe = true;
		        							}
		        						}
		        					}
		                		}
		                	}
		                }
		                
		                // update bombs and collect finished ones
		                ArrayList<Bomb> removeBombs = new ArrayList<Bomb>();
		                // Finished bombs are gathered here and removed after the loop, since
		                // removing from bombs inside the for-each would throw
		                // ConcurrentModificationException. The flag is read before b.Update(), so
		                // a bomb flagged by its own update is collected on the next call.
		                for(Bomb b: bombs) {
		                	if(b.flagForRemoval == true) {
		                		removeBombs.add(b);
		                	}
		                	
		                	b.Update();
		                }
		                
		                // Removal from the list is immediate, while the scene detach is queued to
		                // the update thread.
		                for(final Bomb b: removeBombs) {
		                	bombs.remove(b);
		                	gameLevel.getEngine().runOnUpdateThread(new Runnable() {
		                		public void run() { gameLevel.scene.detachChild(b); }
		                	});
		                }
		                
		                // update active bullets
		                for(Bullet b: bullets) {
		                    // Only live bullets are stepped; dead ones wait in the pool for the
		                    // next shot.
		                    if(b.isAlive == true)
		                	b.Update();
		                }
		                
		                // update whips and collect finished ones
		                ArrayList<Whip> removeWhips = new ArrayList<Whip>();
		                // Whips use the same gather-then-remove pattern as bombs.
		                for(Whip w: whips) {
		                	if(w.flagForRemoval == true) {
		                    	removeWhips.add(w);
		                	}
		                	w.Update();
		                }
		                
		                for(final Whip w: removeWhips) {
					        whips.remove(w);
					        gameLevel.getEngine().runOnUpdateThread(new Runnable() {		
						        public void run() 
						        {
						        	gameLevel.scene.detachChild(w);
						        	}
		        			});
		                }
	                 }
	                 catch(Exception ex) {ex.printStackTrace();}
	        	}
	            break;
	        // Tutorial step: same order, without swings, whips, bombs or shields; boulders always
	        // kill, and enemies must also be alive to collide.
	        case TUTORIAL:
	        	// play footstep sounds
	        	if(tutorialLevel.isSoundEnabled && !isInAir && isOnGround && !tutorialLevel.isPaused) {
	                stepTimer -= 0.1f;
	                if(stepTimer < 0) {
	                    stepTimer = 3;
	                    tutorialLevel.mStepSound.play();
	                }
	        	}
				
	        	// update blinkcnt and reset blink when received 0
				// blinking only true when player got hit
	        	if(isBlinking) {
	                if(getAlpha() > 0) {
	                    setAlpha(getAlpha() - 40);
	                } else {
	        		if(blinkCnt == 0) {
	                        isBlinking = false; 
	                            blinkCnt = 3;
	                            setAlpha(1f);
	                        } else {
                              blinkCnt--;
                              setAlpha(1f);
                            }
	                    }
	                }

                // player fell down
                if(CheckIfFell() && isAlive) {
                    if(tutorialLevel.isSoundEnabled)
                        tutorialLevel.mDieSound.play();
                    isAlive = false;
                    // game over
                    tutorialLevel.isGameOver = true;
                 }
                if(isAlive && isOnGround && !isRunning) {
                	isRunning = true;
                    this.animate(new long [] {100, 100, 100, 100}, 0, 3, true);
                }

					// shoot when is shooting
	                if(isShooting && canShoot && (shotsCount > 0) && isGunSelected == true) {
	                	isShooting = false;
							for(Bullet a: bullets) {
								if(a.isAlive == false) {
									a.ResetTutorial();
									break;
								}
							}
						shotsCount--;
					}
	                
	                if(shotsCount <= 0) {
	                	shotsCount = 0;
	                	if(canShoot) {
                			 tutorialLevel.gunButtonTexture.clearTextureAtlasSources();
                	         BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialLevel.gunButtonTexture, tutorialLevel, "button/gun_unselect.png", 0, 0);
                	         tutorialLevel.gunAmmoText.setColor(Color.BLACK);
	                	}
                		canShoot = false;
	                }

				// apply gravity, jump and platform collisions
                ApplyPhysicsTutorial();

	                // try catch exception
	                try {
	                // check if player is on ground and x is smaller that start pos
	                if(isOnGround && getX() < start) {
	                    setVelocityX(tutorialLevel.platformSpeed * (-1));
	                } else if(isOnGround) {
	                    setVelocityX(0);
	                }         

	                // boulder collision with player check
	                for(Boulder b: tutorialLevel.boulders) {
	                	if(collidesWith(b)) {
	                		// if player collide with boulders then player die
	                        if(tutorialLevel.isSoundEnabled)
	                           tutorialLevel.mDieSound.play();
	                        
	                        // play death animation
	                        animate(new long [] {400, 400}, 18, 19, false);
	                        tutorialLevel.isGameOver = true;
	                        setVelocityX(tutorialLevel.platformSpeed);
	                    }
	                }
	                
	                // enemy collision with player check
	                for(Enemy e: tutorialLevel.enemies) {
	                	// With no shield in this branch, a side contact without a pending shot
	                	// always costs a life.
	                	if(collidesWith(e) && e.isAlive && !e.isPlayerSafe) {
	                		if(getY() + ((getHeight() / 4)) < e.getY()) {
	        	                setPosition(getX(), getY() - 15);
	                			
	                	        final int enemyScore = 10 * tutorialLevel.multiplier;
	                	        tutorialLevel.distanceCnt += enemyScore;
	                	        
	        					enemyCnt++;
	        					// Kills here also count toward the tutorial level's own enemyCnt.
	        					tutorialLevel.enemyCnt++;
	        					final ScoreTickerText stt = new ScoreTickerText(getX(), getY(), tutorialLevel.mFont,  "+" + enemyScore, tutorialLevel);
								stt.setColor(1, 1, 0);
								
								// put enemy killed score to scene
								tutorialLevel.getEngine().runOnUpdateThread(new Runnable() {
									public void run() {
										tutorialLevel.scene.attachChild(stt);
					                	}
			            		});
								
								tutorialLevel.scoreTTs.add(stt);
	                			
								e.isPlayerSafe = true;
	                			e.animate(new long [] {400, 400}, 4, 5, false);
                				e.isHit = true;
	                		} else if(getX() + ((getWidth() / 4) * 3) > e.getX()) {
		                			// kill enemy if player is shooting
	        					if(isShooting == true) {
	            	                final int enemyScore = 10 * tutorialLevel.multiplier;
	            	                tutorialLevel.distanceCnt += enemyScore;
	            	        
	            					enemyCnt++;
		        					tutorialLevel.enemyCnt++;
	            					final ScoreTickerText stt = new ScoreTickerText(getX(), getY(), tutorialLevel.mFont,  "+" + enemyScore, tutorialLevel);
	            					stt.setColor(1, 1, 0);
									tutorialLevel.getEngine().runOnUpdateThread(new Runnable() {		
										public void run() {
											tutorialLevel.scene.attachChild(stt);
					    			      	}
	            					});
									
									tutorialLevel.scoreTTs.add(stt);
	            					
	                				e.isPlayerSafe = true;
	                				e.animate(new long [] {400, 400}, 4, 5, false);
	                				e.isHit = true;
	            					
		        					} else {
                	                livesCnt--;
                	                tutorialLevel.gemCollect = 0;
                	                tutorialLevel.multiplier = 1;
                	                tutorialLevel.multiplierChanged = true;
                	 
									// set player bliking
									isBlinking = true;
									
									if(livesCnt<0) {
		        		                        // play death sound
		        		                        if(tutorialLevel.isSoundEnabled)
		        		                        	tutorialLevel.mDieSound.play();
		        		                        
		        		                        // play death animation
		        		                        this.animate(new long [] {400, 400}, 18, 19, false);
		        		                        tutorialLevel.isGameOver = true;
		        		                        this.setVelocityX(tutorialLevel.platformSpeed);
		        		                        tutorialLevel.isPaused = true;
									}
									else {
        	                            // play hit sound
        	                            if(tutorialLevel.isSoundEnabled)
        	                            	tutorialLevel.mHitSound.play();
        	                            e.isPlayerSafe = true;
									}
		        					}
		                		}
		                	}
		                }
		                
						// update active bullets
		                for(Bullet b: bullets) {
		                    if(b.isAlive == true)
		                	b.Update();
		                }
	                }
	                 catch(Exception ex) {ex.printStackTrace();}
	            break;
        }
    }
    
    /**
     * Advances vertical motion by a fixed 0.03333 second step, about 1/30 s, whatever the real
     * frame time. Gravity adds 3400 × 0.03333 ≈ 113 px/s per step, clamped to ±550, and then
     * DoJump may replace the value. At the 550 cap the sprite moves about 18 px per step; its
     * position is rounded to whole pixels before the collision pass snaps it onto any platform.
     */
    public void ApplyPhysics() {

        // Fixed time step.
        final float elapsed = 0.03333f;

        final float previousPositionX = getX();
        final float previousPositionY = getY();

        // Apply gravity.
        velocityY = MathHelper.clamp(velocityY + GravityAcceleration * elapsed, -MaxFallSpeed, MaxFallSpeed);

        // Handle jump.
        velocityY = DoJump(velocityY);     
        
        // Apply velocity.
        setPosition(getX(), getY() + velocityY * elapsed);

        // snap to whole pixels, keeping the previous x
        setPosition(Math.round(previousPositionX), Math.round(getY()));
        
        // Landing resets the handler's y velocity but not velocityY, so on the ground gravity
        // keeps velocityY at the cap and the landing snap holds the sprite on the platform each
        // step.
        HandleCollisions();
    }
    
    /**
     * Tutorial copy of ApplyPhysics, which sends jumps to DoJumpTutorial and landings to
     * HandleCollisionsTutorial.
     */
    public void ApplyPhysicsTutorial() {

        // Fixed time step.
        final float elapsed = 0.03333f;

        final float previousPositionX = getX();
        final float previousPositionY = getY();

        // Apply gravity.
        velocityY = MathHelper.clamp(velocityY + GravityAcceleration * elapsed, -MaxFallSpeed, MaxFallSpeed);

        // Handle jump.
        velocityY = DoJumpTutorial(velocityY);     
        
        // Apply velocity.
        setPosition(getX(), getY() + velocityY * elapsed);

        // snap to whole pixels, keeping the previous x
        setPosition(Math.round(previousPositionX), Math.round(getY()));
        
        HandleCollisionsTutorial();
    }
    
    /**
    * Handles Player Collisions.
    */
    private void HandleCollisions() {
    	
    	// Grounded state is rebuilt on every step, so it stays true only while a landing test
    	// passes in that step.
    	isOnGround = false;
    	
        // Checking for bottom collision with a Platform
        for (Platform platform : gameLevel.platforms) {
   
        	// A live platform lands the player when x plus two thirds of the width reaches the
        	// platform's left edge and the player's vertical middle is above its top. For example,
        	// width 60 and height 64 over a platform at (140, 300) land for x ≥ 100 and y < 268;
        	// the sprite's bottom is then snapped onto the top.
        	if (collidesWith(platform) && platform.isAlive) {
    			if(getX() + ((getWidth()/ 1.5f)) >= platform.getX()  && 
	        			(getY() + (getHeight() / 2)) < platform.getY() )
	                {
	                    // Update Grounded Flag && Reset Velocity.
	                    isOnGround = true;
	                    isInAir = false;
	                    isJumping = false;
	                    if(gameLevel.isDoubleJumpUnlocked) {
	                    	hasDoubleJump = true;
	                    	jumpCnt = 0;
	                    }
	                    setVelocityY(0);
	                    setPosition(this.getX(), platform.getY() - this.getHeight());
	                }
	                else
	                {
	                	// Any other overlap is a side hit, which sets the handler's x velocity to
	                	// platformSpeed.
	                	setVelocityX(gameLevel.platformSpeed);
	                }
        	}
    		if (isOnGround) {
                setPosition(getX(), getY());
               
            }
        		
        }

        // Platform isn't BELOW player. Look at platforms above instead.
        if (!isOnGround) {
            // Elevated platforms are tried only when no platform landed the player; they need no
            // isAlive check, and a side overlap with them does nothing.
            for (ElevatedPlatform platform : gameLevel.elevatedPlatforms) {
                // The player is neither on the ground nor jumping. Must be in the air.

	            // Checking for Elevated Platform collision
	            if (collidesWith(platform)) {

					if (getX() + ((getWidth()/ 1.5f)) >= platform.getX()  && 
	                		(getY() + (getHeight() / 2)) < platform.getY()  )
	                {
	                    // Update Grounded Flag && Reset Velocity.
	                    isOnGround = true;
	                    isInAir = false;
	                    isJumping = false;
	                    if(gameLevel.isDoubleJumpUnlocked) {
	                    	hasDoubleJump = true;
	                    	jumpCnt = 0;
	                    }
	                    setVelocityY(0);
	                    setPosition(this.getX(), platform.getY() - this.getHeight());
	                }
	           }
               if (isOnGround) {
                   setPosition(getX(), getY());
               }
           }
       }
    }
    
    /**
    * Handles Player Collisions.
    */
    private void HandleCollisionsTutorial() {
    	
    	// Tutorial landings use only regular platforms and never refresh the double jump.
    	isOnGround = false;

        // Checking for bottom collision with a Platform
        for (Platform platform : tutorialLevel.platforms) {
   
        	if (collidesWith(platform) && platform.isAlive) {
    			if(getX() + ((getWidth()/ 1.5f)) >= platform.getX()  && 
	        			(getY() + (getHeight() / 2)) < platform.getY() )
	                {
	                    // Update Grounded Flag && Reset Velocity.
	                    isOnGround = true;
	                    isInAir = false;
	                    isJumping = false;
	                    setVelocityY(0);
	                    setPosition(getX(), platform.getY() - getHeight());
	                }
	                else
	                {
	                	setVelocityX(tutorialLevel.platformSpeed);
	                }
        	}
    		if (isOnGround) {
                setPosition(getX(), getY());
               
            }
        		
        }
    }
    
    /**
     * Variable-height jump curve that returns the velocity ApplyPhysics should use, overriding
     * gravity while a jump is active. A jump starts on a new request while grounded and continues
     * while jumpTime is positive. It can also start once in the air as the double jump, when
     * canJump and hasDoubleJump are set and jumpCnt is still zero.
     */
    private float DoJump(float velocityY){
        if (isJumping) {
            // Begin or continue a jump
            if ((!wasJumping && isOnGround) || jumpTime > 0 || (canJump && !isOnGround && hasDoubleJump && jumpCnt == 0 && jumpTime == 0)) {
            	
                // The air start uses up the single double jump; jumpCnt is reset only on landing
                // with the double jump unlocked.
                if ((!isOnGround && hasDoubleJump) && jumpCnt == 0 && jumpTime == 0) {
                    jumpTime = 0;
                    jumpCnt++;
                }

                // play jump sound
                if (jumpTime == 0 && gameLevel.isSoundEnabled)
                {
                    gameLevel.mJumpSound.play();
                }
                
                canJump = false;
                // With 0.001 added per step and MaxJumpTime at 0.03, the upward phase lasts about
                // 30 steps.
                jumpTime += 0.001f;
                isRunning = false;
                isInAir = true;
                isOnGround = false;
                this.animate(new long [] {400, 400}, 4, 5, false);
            }
            // Velocity is -3500 × (1 − (t / 0.03)^0.1): about -1009 px/s at t = 0.001, about -234
            // at t = 0.015 and 0 at t = 0.03, a hard launch that eases off toward the apex.
            if (0 < jumpTime && jumpTime <= MaxJumpTime) {
                // Still jumping.
                velocityY = JumpLaunchVelocity * (1f - (float)Math.pow(jumpTime / MaxJumpTime, JumpControlPower));
            } 
            else {
            // Reached the apex of the jump
                jumpTime = 0;
                isJumping = false;
            }
        } else {
            // canJump is re-armed only on a step where isJumping is false, so a double jump needs
            // at least one such step after the first jump.
            jumpTime = 0;
            canJump = true;
        }
        // Stored after the step, so the ground start fires only when isJumping was false on the
        // previous call.
        wasJumping = isJumping;
        return velocityY;
    }

    /**
     * Tutorial copy of DoJump that plays the tutorial level's jump sound.
     */
    private float DoJumpTutorial(float velocityY){
        if (isJumping) {
            // Begin or continue a jump
            if ((!wasJumping && isOnGround) || jumpTime > 0 || (canJump && !isOnGround && hasDoubleJump && jumpCnt == 0 && jumpTime == 0)) {
            	
                if ((!isOnGround && hasDoubleJump) && jumpCnt == 0 && jumpTime == 0) {
                    jumpTime = 0;
                    jumpCnt++;
                }

                // play jump sound
                if (jumpTime == 0 && tutorialLevel.isSoundEnabled)
                {
                    tutorialLevel.mJumpSound.play();
                }
                
                canJump = false;
                jumpTime += 0.001f;
                isRunning = false;
                isInAir = true;
                isOnGround = false;
                this.animate(new long [] {400, 400}, 4, 5, false);
            }
            if (0 < jumpTime && jumpTime <= MaxJumpTime) {
                // Still jumping.
                velocityY = JumpLaunchVelocity * (1f - (float)Math.pow(jumpTime / MaxJumpTime, JumpControlPower));
            } 
            else {
            // Reached the apex of the jump
                jumpTime = 0;
                isJumping = false;
            }
        } else {
            jumpTime = 0;
            canJump = true;
        }
        wasJumping = isJumping;
        return velocityY;
    }
}
