/*
 * A whip attack sprite built for either a GameLevel or a TutorialLevel, which decides which
 * level's state Update reads and writes. Each unpaused Update counts down a short life timer and,
 * for a swinging whip, drifts and rotates it. It then checks for overlap with the level's
 * platforms and enemies. The first hit on an unhit enemy adds 10 to the level's distanceCnt,
 * counts the kill on the player and spawns a "+10" ticker. Once the whip has collided, left the
 * screen or run out of time, it flags itself for removal and queues its detach from the level
 * scene.
 */
package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

// A whip to attack enemies
public class Whip extends Sprite {

    private GameLevel gameLevel;
    private TutorialLevel tutorialLevel;
    private GameType gameType;
    
    /**
     * Set when the whip passes the camera width, touches a platform or hits an enemy; the same
     * Update then removes it.
     */
    public boolean hasCollided = false;
    /**
     * Update decrements this before testing it, and removal starts once it is below zero. A plain
     * whip starting at 5 stays active for 5 updates (4 down to 0) and is removed on the 6th; a
     * swinging whip at 15 lasts 15 updates.
     */
    public int timer = 5;

    /**
     * Created only for a swinging whip, so the velocity methods below may only be used on one.
     */
    private PhysicsHandler whipPhysics;
    private boolean isSwingingWhip = false;
    public boolean flagForRemoval = false;

    /**
     * Sets gameType to GAME, so Update reads only gameLevel; tutorialLevel stays null.
     */
    public Whip(float X, float Y, ITextureRegion mWhipTexture, GameLevel gameLevel, boolean isSwingingWhip) {       

    	super(49 + X, 25 + Y, mWhipTexture, gameLevel.getVertexBufferObjectManager());
    	
        // create whip instance
        this.gameLevel = gameLevel;
        this.gameType = GameType.GAME;
        
        this.isSwingingWhip = isSwingingWhip;
        if (isSwingingWhip){

            // Physic/Movement Handling
            whipPhysics = new PhysicsHandler(this);
            this.registerUpdateHandler(whipPhysics);
            // The value 15 matches the rotation bands checked in Update.
            timer = 15;

        }
        else
        {
            timer = 5;

        }
    	        
        if (gameLevel.isSoundEnabled){
            // Play the whip sound effect
            {
            	gameLevel.mWhipSound.play();
            }
        }
    }
    
    /**
     * Mirror of the GameLevel constructor; gameType is TUTORIAL and gameLevel stays null.
     */
    public Whip(float X, float Y, ITextureRegion mWhipTexture, TutorialLevel tutorialLevel, boolean isSwingingWhip) {       

    	super(49 + X, 25 + Y, mWhipTexture, tutorialLevel.getVertexBufferObjectManager());
    	
        // create whip instance
        this.tutorialLevel = tutorialLevel;
        this.gameType = GameType.TUTORIAL;
        
        this.isSwingingWhip = isSwingingWhip;
        if (isSwingingWhip){

            // Physic/Movement Handling
            whipPhysics = new PhysicsHandler(this);
            this.registerUpdateHandler(whipPhysics);
            timer = 15;

        }
        else
        {
            timer = 5;

        }
    	        
        if (tutorialLevel.isSoundEnabled){
            // Play the whip sound effect
            {
            	tutorialLevel.mWhipSound.play();
            }
        }
    }
    
    // Physic/Movement methods
 	public void setVelocity(float velocity) {
 		this.whipPhysics.setVelocity(velocity);
 	}

 	public void setVelocity(float velocityX, float velocityY) {
 		this.whipPhysics.setVelocityX(velocityX);
 		this.whipPhysics.setVelocityY(velocityY);
 	}

 	public void setVelocityX(float velocity) {
 		this.whipPhysics.setVelocityX(velocity);
 	}

 	public void setVelocityY(float velocity) {
 		this.whipPhysics.setVelocityY(velocity);
 	}

 	public float getVelocityX() {
 		return this.whipPhysics.getVelocityX();
 	}

 	public float getVelocityY() {
 		return this.whipPhysics.getVelocityY();
 	}
 	
    /**
     * While the level is paused nothing runs, including the timer decrement, so the whip freezes
     * in place and its lifetime stops.
     */
    public void Update(){
    	switch(gameType){
    	
	    	case GAME:
	    	{
	        	if (!gameLevel.isPaused)
	        	{
	        		try{
	                    this.timer--;
	
	                    if (isSwingingWhip) {
	                        // The velocity is reset from platformSpeed on every update, so the
	                        // whip follows speed changes at half the platform rate.
	                        this.setVelocityX(gameLevel.platformSpeed/2.0f);
	                        // With timer starting at 15, the first decrement gives 14. Timers 14
	                        // to 9 show -45 degrees (6 updates), 8 to 6 show -90 (3 updates), and
	                        // 5 to 1 show -135. At 0 no band matches, so -135 stays.
	                        if (timer <= 15 && timer > 8)
	                            this.setRotation(-45);
	                        if (timer <= 8 && timer > 5)
	                            this.setRotation(-90);
	                        if (timer <= 5 && timer > 0)
	                            this.setRotation(-135);
	                    }
	
	                    // Going off the right edge counts as a collision, so the else branch
	                    // removes the whip in this same update.
	                    if (this.getX() > gameLevel.CAMERA_WIDTH) hasCollided = true;
	
	                    // The platform test only sets hasCollided and does not stop the enemy loop
	                    // below. A whip touching a platform and an enemy in the same update still
	                    // scores.
	                    if (!hasCollided && timer >= 0) {
	                    	
	                    	// Check for platform collisions
	                    	for (Platform platform : gameLevel.platforms) {
	                    		if (this.collidesWith(platform)) {
	
	                                this.hasCollided = true;        
	
	                    		} // end if
	                    	} // end for loop
	
	
	
	                        // Check for enemy collisions
	                        for (Enemy enemy : gameLevel.enemies) {
	
	
	                            if (this.collidesWith(enemy)) {
	
	                                // The isHit guard makes each enemy score only once, whichever
	                                // whip or update reaches it first.
	                                if (!enemy.isHit) {
	                                	
	                                	// Marks the enemy, adds 10 to distanceCnt, counts the kill
	                                	// on the player and builds the "+10" ticker at the whip's
	                                	// position.
	                                	enemy.isHit = true;
	
	                                    // add to DistanceCnt to Score
	                                	gameLevel.distanceCnt = gameLevel.distanceCnt + 10;
	                                	
	                                	// count the number of enemies hit
	                                	gameLevel.player.enemyCnt++;
	                                    
	                                    // show score text
	                                    final ScoreTickerText stt = new ScoreTickerText(this.getX(), this.getY(), gameLevel.mFont,"+10", gameLevel);
	                                    // RGB (1, 1, 0) makes the ticker yellow.
	                                    stt.setColor(1, 1, 0);
	                                    // The attach is deferred to the update thread, but the
	                                    // ticker is added to scoreTTs immediately, so the list can
	                                    // hold it before it is attached.
	                                    gameLevel.getEngine().runOnUpdateThread(new Runnable() {
	                                        @Override
	                                        public void run() {
	                                        	gameLevel.scene.attachChild(stt);
	                                        } // end run()
	                                    }); // end runOnUpdateThread
	                                    gameLevel.scoreTTs.add(stt);   
	
	                                    enemy.isPlayerSafe = true;
	                                    // Plays tile frames 4 to 5 once, 400 ms each, without
	                                    // looping.
	                                    enemy.animate(new long[]{400,400},4, 5,false);
	                                    // The loop keeps going after this, so other overlapping
	                                    // unhit enemies are also scored in this update.
	                                    hasCollided = true;
	                                } // end if
	
	                            } // end if
	                        }// end for loop
	
	
	                    }// end if
	                    else 
	                    {
	                        timer = 5;
	
	                        // The detach below is queued, so the flag is set before the whip
	                        // actually leaves the scene.
	                        flagForRemoval = true;
	
	                        gameLevel.getEngine().runOnUpdateThread(new Runnable() {
	                            @Override
	                            public void run() {
	                            	gameLevel.scene.detachChild(Whip.this);
	                            } // end run()
	                        }); // end runOnUpdateThread
	                    }
	                } // end try
	                catch(Exception e){
	                	// Exceptions are printed and swallowed, so a failed update of one whip
	                	// does not propagate to the caller of Update.
	                	e.printStackTrace();
	                } // en catch
	           } // end if
	        break;
	    	}
	    	// Same logic as the GAME branch, but it reads tutorialLevel and takes the screen width
	    	// from GameConstants.
	    	case TUTORIAL:
	    	{
	    		if (!tutorialLevel.isPaused)
	        	{
	        		try{
	                    this.timer--;
	
	                    if (isSwingingWhip) {
	                        this.setVelocityX(tutorialLevel.platformSpeed/2.0f);
	                        if (timer <= 15 && timer > 8)
	                            this.setRotation(-45);
	                        if (timer <= 8 && timer > 5)
	                            this.setRotation(-90);
	                        if (timer <= 5 && timer > 0)
	                            this.setRotation(-135);
	                    }
	
	                    if (this.getX() > GameConstants.CAMERA_WIDTH) hasCollided = true;
	
	                    if (!hasCollided && timer >= 0) {
	                    	
	                    	// Check for platform collisions
	                    	for (Platform platform : tutorialLevel.platforms) {
	                    		if (this.collidesWith(platform)) {
	
	                                this.hasCollided = true;        
	
	                    		} // end if
	                    	} // end for loop
	
	
	
	                        // Check for enemy collisions
	                        for (Enemy enemy : tutorialLevel.enemies) {
	
	
	                            if (this.collidesWith(enemy)) {
	
	                                if (!enemy.isHit) {
	                                	
	                                	enemy.isHit = true;
	
	                                    // add to DistanceCnt to Score
	                                	tutorialLevel.distanceCnt = tutorialLevel.distanceCnt + 10;
	                                	
	                                	// count the number of enemies hit
	                                	tutorialLevel.player.enemyCnt++;
	                                    
	                                    // show score text
	                                    final ScoreTickerText stt = new ScoreTickerText(this.getX(), this.getY(), tutorialLevel.mFont,"+10", tutorialLevel);
	                                    stt.setColor(1, 1, 0);
	                                    tutorialLevel.getEngine().runOnUpdateThread(new Runnable() {
	                                        @Override
	                                        public void run() {
	                                        	tutorialLevel.scene.attachChild(stt);
	                                        } // end run()
	                                    }); // end runOnUpdateThread
	                                    tutorialLevel.scoreTTs.add(stt);   
	
	                                    enemy.isPlayerSafe = true;
	                                    enemy.animate(new long[]{400,400},4, 5,false);
	                                    hasCollided = true;
	                                } // end if
	
	                            } // end if
	                        }// end for loop
	
	
	                    }// end if
	                    else 
	                    {
	                        timer = 5;
	
	                        flagForRemoval = true;
	
	                        tutorialLevel.getEngine().runOnUpdateThread(new Runnable() {
	                            @Override
	                            public void run() {
	                            	tutorialLevel.scene.detachChild(Whip.this);
	                            } // end run()
	                        }); // end runOnUpdateThread
	                    }
	                } // end try
	                catch(Exception e){
	                	e.printStackTrace();
	                } // en catch
	           } // end if
	        break;
	    	}
	    	// Both constructors set gameType to GAME or TUTORIAL, so for whips built by them this
	    	// branch is never taken.
	    	default:
	    		break;
    	}
    	
    } // end Update method
}
