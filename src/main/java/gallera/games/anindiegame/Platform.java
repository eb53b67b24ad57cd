/*
 * A scrolling platform sprite whose velocity follows the owning level's platformSpeed each time
 * Update runs. Like the pickups, it is bound to a GameLevel or a TutorialLevel by its constructor,
 * and Update reads only that level. Reset puts a used platform back at x 860 with its bottom on
 * the camera's lower edge and clears its flags.
 */
package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Platform extends Sprite
{
	public boolean spawnPlatform = false;
	public boolean reachedSpawnPoint = false;
	public boolean hasExplosion = false;
	/**
	 * Read by PickUpItem, which lands items only on live platforms.
	 */
	public boolean isAlive = true;
	
	private GameLevel gameLevel;
	private PhysicsHandler platformPhysics;
	private GameType gameType;
	public PlatformType Type;
	private TutorialLevel tutorialLevel;
	
	public Platform(ITextureRegion pTextureRegion, GameLevel level, PlatformType type) 
	{
		super(0, 0, pTextureRegion,level.getVertexBufferObjectManager());
		gameLevel = level;
		gameType = GameType.GAME;
		Type = type;
		platformPhysics = new PhysicsHandler(this);
		registerUpdateHandler (platformPhysics);
		// The position is set after super because the height comes from the texture region, so the
		// bottom sits at CAMERA_HEIGHT.
		setPosition(860, GameConstants.CAMERA_HEIGHT - getHeight());
	}
	
	public Platform(ITextureRegion pTextureRegion, TutorialLevel level, PlatformType type) 
	{
		super(0, 0, pTextureRegion,level.getVertexBufferObjectManager());
		tutorialLevel = level;
		gameType = GameType.TUTORIAL;
		Type = type;
		platformPhysics = new PhysicsHandler(this);
		registerUpdateHandler (platformPhysics);
		setPosition(860, GameConstants.CAMERA_HEIGHT - getHeight());
	}
	
	public void setVelocity(final float velocity) {
		platformPhysics.setVelocity(velocity);
	}
	
	public void setVelocity(final float velocityX, final float velocityY) {
		platformPhysics.setVelocityX(velocityX);
		platformPhysics.setVelocityY(velocityY);
	}
	
	public void setVelocityX(final float velocity) {
		platformPhysics.setVelocityX(velocity);
	}
	
	public void setVelocityY(final float velocity) {
		platformPhysics.setVelocityY(velocity);
	}
	
	public float getVelocityX(){
		return platformPhysics.getVelocityX();
	}
	
	public float getVelocityY(){
		return platformPhysics.getVelocityY();
	}
	
	/**
	 * Restores every flag, the velocity and the position to what a newly built platform has.
	 */
	public void Reset(){
		isAlive = true;
		spawnPlatform = false;
		reachedSpawnPoint = false;
		hasExplosion = false;
		setVelocity(0, 0);
		setPosition(860, GameConstants.CAMERA_HEIGHT - getHeight());
	}
	
	/**
	 * Velocity is refreshed from platformSpeed on each call, so a speed change reaches each
	 * platform when it is next updated.
	 */
	public void Update(){
		switch(gameType){
		case GAME:
			setVelocityX(gameLevel.platformSpeed);
			if(hasExplosion)
			{
				// An exploding platform also moves vertically at -platformSpeed / 6; with a speed
				// of -300 that is 50, downward since Y grows down, and only Reset zeroes it again.
				setVelocityY(-gameLevel.platformSpeed / 6);
			}
			break;
		case TUTORIAL:
			setVelocityX(tutorialLevel.platformSpeed);
			if(hasExplosion)
			{
				setVelocityY(-tutorialLevel.platformSpeed / 6);
			}
			break;
		}		
	}
}
