package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Only the level that matches gameType is set. The other level field stays null, so gameType
 * decides which one may be read.
 */
public class Sun extends Sprite {

    private GameLevel gameLevel;
    private TutorialLevel tutorialLevel;
    public boolean isAlive = true;
    
    private GameType gameType;
    
    private PhysicsHandler sunPhysics;

    // Create a sun that belongs to a GameLevel
    public Sun(ITextureRegion sunTexture, GameLevel gameLevel) {
		super(0, 300, sunTexture, gameLevel.getVertexBufferObjectManager());
		this.gameLevel = gameLevel;
		this.gameType = GameType.GAME;
		
		// Physic/Movement Handling
		sunPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(sunPhysics);
	}
    
    // Create a sun that belongs to a TutorialLevel
    public Sun(ITextureRegion sunTexture, TutorialLevel tutorialLevel) {
		super(0, 300, sunTexture, tutorialLevel.getVertexBufferObjectManager());
		this.tutorialLevel = tutorialLevel;
		this.gameType = GameType.TUTORIAL;
		
		// Physic/Movement Handling
		sunPhysics = new PhysicsHandler(this);
		this.registerUpdateHandler(sunPhysics);
	}
    
    /**
     * Puts the sun back at the start position the constructors use, (0, 300).
     */
    public void Reset(){
    	isAlive = true;
        this.setPosition(0, 300);
    	
    }
    
    // Physic/Movement methods
    public void setVelocity(float velocity) {
		this.sunPhysics.setVelocity(velocity);
	}

	public void setVelocity(float velocityX, float velocityY) {
		this.sunPhysics.setVelocityX(velocityX);
		this.sunPhysics.setVelocityY(velocityY);
	}

	public void setVelocityX(float velocity) {
		this.sunPhysics.setVelocityX(velocity);
	}

	public void setVelocityY(float velocity) {
		this.sunPhysics.setVelocityY(velocity);
	}

	public float getVelocityX() {
		return this.sunPhysics.getVelocityX();
	}

	public float getVelocityY() {
		return this.sunPhysics.getVelocityY();
	}
    
    /**
     * Movement comes from nudging the position on each call, not from velocity. The sun moves
     * 0.025 right per call, and also 0.1 up while y is 40 or more. From y 300 that is about 2600
     * calls before it levels off. While paused it does not move, and the handler's velocity is
     * zeroed.
     */
    public void Update(){
    	
    	// The two branches are the same except for which level's isPaused they read.
    	if (gameType == GameType.GAME){
        	if (!gameLevel.isPaused)
        	{
        		try{
    	        	// Check If we are still rising to the desired y-position
    	        	if (this.getY() < 40){
    	        		// Maintain the same y-position
    	        		this.setPosition(this.getX()+0.025f, this.getY());
    	        	} else {
    	        		// Rise up
    	        		this.setPosition(this.getX()+0.025f, this.getY()-0.1f);
    	        	}
    	        }
    	        catch(Exception e){
    	        	e.printStackTrace();
    	        }
        	}
        	else
        	{
        		// Stop moving the Sun if the game is paused
        		this.setVelocity(0,0);
        	}
    	}else{
    		if (!tutorialLevel.isPaused)
        	{
        		try{
    	        	// Check If we are still rising to the desired y-position
    	        	if (this.getY() < 40){
    	        		// Maintain the same y-position
    	        		this.setPosition(this.getX()+0.025f, this.getY());
    	        	} else {
    	        		// Rise up
    	        		this.setPosition(this.getX()+0.025f, this.getY()-0.1f);
    	        	}
    	        }
    	        catch(Exception e){
    	        	e.printStackTrace();
    	        }
        	}
        	else
        	{
        		// Stop moving the Sun if the game is paused
        		this.setVelocity(0,0);
        	}
    		
      	}

    }
}
