/*
 * Drives a collectible sprite in a side-scrolling level: it falls until it rests on a platform,
 * then bobs there while drifting at the level's platform speed, and when the player touches it, it
 * applies its reward to the level and player state. One class serves both a GameLevel and a
 * TutorialLevel; the constructor used fixes gameType, and Update reads only the matching level
 * field, so the other stays null. Update has to run each frame for falling, bobbing and pickup to
 * happen. Pickup or leaving the screen sets flagForRemoval and can reset the level's spawn timer
 * for the item's type.
 */
package gallera.games.anindiegame;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

public class PickUpItem extends Sprite
{
	/**
	 * isFalling starts true so a new item drops; isPickedUp keeps one touch from being scored
	 * again in the frames before the level removes the item.
	 */
	private boolean isFalling = true, isPickedUp = false;
	/**
	 * Registered as an update handler in the constructor, so the engine moves the sprite by this
	 * velocity each frame; the setVelocity methods below only change that velocity.
	 */
	private PhysicsHandler oPhysics;
	/**
	 * Set on pickup or when the item leaves the screen; nothing in this class detaches the sprite,
	 * so the owner has to check it.
	 */
	public boolean flagForRemoval = false;
	public ItemType Type;
	
	/**
	 * Chosen by the constructor; only the level field that matches it is assigned.
	 */
	private GameType gameType;
	private GameLevel gameLevel;
	/**
	 * Y the item bobs around once it settles, 20 units above where it landed.
	 */
	private float basePositionY;
	/**
	 * Current offset from basePositionY, recomputed each frame while the item rests.
	 */
	private float bounce;
	private TutorialLevel tutorialLevel;

	public PickUpItem(final GameLevel level, final ITextureRegion pTextureRegion, ItemType type)
	{		
		// Every item starts at (860, 200) and falls from there.
		super(860, 200, pTextureRegion, level.getVertexBufferObjectManager());
		Type = type;
		gameType = GameType.GAME;
		oPhysics = new PhysicsHandler(this);
		registerUpdateHandler (oPhysics);
		gameLevel = level;
		// nextInt(4) gives 0 to 3: 0 leaves the texture's own colours, 1 tints red, 2 green and 3
		// yellow, so each comes up about a quarter of the time.
		if (type == ItemType.Gem)
		{
			final int gemType = level.rand.nextInt(4);
			if(gemType == 1){
				setColor(1, 0, 0);
			} else if (gemType == 2){
				setColor(0, 1, 0);
			} else if (gemType == 3){
				setColor(1, 1, 0);
			}
		}
	}
	
	/**
	 * Same as the GameLevel constructor but bound to a TutorialLevel, so Update takes the TUTORIAL
	 * branch.
	 */
	public PickUpItem(final TutorialLevel level, final ITextureRegion pTextureRegion, ItemType type)
	{		
		super(860, 200, pTextureRegion, level.getVertexBufferObjectManager());
		Type = type;
		gameType = GameType.TUTORIAL;
		oPhysics = new PhysicsHandler(this);
		registerUpdateHandler (oPhysics);
		tutorialLevel = level;
		if (type == ItemType.Gem)
		{
			final int gemType = level.rand.nextInt(4);
			if(gemType == 1){
				setColor(1, 0, 0);
			} else if (gemType == 2){
				setColor(0, 1, 0);
			} else if (gemType == 3){
				setColor(1, 1, 0);
			}
		}
	}

	public void setVelocity(final float velocity) {
		oPhysics.setVelocity(velocity);
	}
	
	public void setVelocity(final float velocityX, final float velocityY) {
		oPhysics.setVelocityX(velocityX);
		oPhysics.setVelocityY(velocityY);
	}
	
	public void setVelocityX(final float velocity) {
		oPhysics.setVelocityX(velocity);
	}
	
	public void setVelocityY(final float velocity) {
		oPhysics.setVelocityY(velocity);
	}
	
	public float getVelocityX(){
		return oPhysics.getVelocityX();
	}
	
	public float getVelocityY(){
		return oPhysics.getVelocityY();
	}
	
	/**
	 * Runs one frame in a fixed order: fall or bob, then the pickup test, then the off-screen
	 * test; the branch taken depends only on gameType.
	 */
	public void Update(float pSecondsElapsed){
		switch (gameType){
		case GAME:
			// While paused the whole body is skipped and the velocity is zeroed below, so the item
			// freezes where it is.
			if(gameLevel.isPaused == false){			
				// An exception in this frame is printed and swallowed, and the same steps run
				// again on the next call.
				try{
					if (isFalling == true){
						// Each falling frame starts straight down at 500 per second, discarding
						// any sideways drift a platform check set in the previous frame.
						setVelocity(0, 500);
						
						// Every live platform overlapping the item is checked in turn, so a later
						// one in the list can override an earlier one's result.
						for(Platform platform : gameLevel.platforms)
						{
							if(collidesWith(platform) && platform.isAlive) {
								isFalling = false;
								setVelocity(0, 0);
								// Y grows downward, so this holds when the platform's top is above
								// the item's top: the item has not landed on the surface, so it
								// keeps falling while moving with the platforms.
								if(platform.getY() < getY()){
									isFalling = true;
									setVelocity(gameLevel.platformSpeed, 500);
								}
								if(isFalling == false){
									// Only a landing on top records the rest height, lifted 20
									// units above the contact point.
									basePositionY = getY() - 20f;
								}
							}
						}
						// Elevated platforms are tried only if no ordinary platform caught the
						// item, and they have no isAlive check.
						if(isFalling){
							for(ElevatedPlatform platform : gameLevel.elevatedPlatforms)
							{
								if(collidesWith(platform)) {
									isFalling = false;
									setVelocity(0, 0);
									if(platform.getY() < getY()){
										isFalling = true;
										setVelocity(gameLevel.platformSpeed, 500);
									}
									if(isFalling == false){
										basePositionY = getY() -20f;
									}
								}
							}
						}
					} else {
						//pulsating
						final float BounceHeight = 0.18f;
						final float BounceRate = 6f;
						final float BounceSync = 0f;
						// BounceSync is 0, so x has no effect and t = pSecondsElapsed × 6. The
						// levels pass the engine's total seconds, so a 32-high sprite bobs up to
						// 0.18 × 32 ≈ 5.8 px either way, about once a second.
						final double t = pSecondsElapsed * BounceRate + this.getX() * BounceSync;
						bounce = (float) Math.sin(t)*BounceHeight*this.getHeight();
						// The horizontal velocity carries the item with the platforms, while
						// setPosition overrides the vertical position every frame.
						setVelocity(gameLevel.platformSpeed,0);
						this.setPosition(this.getX(), basePositionY + bounce);
					}
					
					// Pickup is tested whether the item is still falling or already resting.
					if(gameLevel.player.collidesWith(this) && isPickedUp == false){
						isPickedUp = true;
						switch(Type){
						case Gem:
						{
							gameLevel.player.gemCnt++;
							// With multiplier 3 this is 5 × 3 = 15, added to distanceCnt and shown
							// as "+15".
							final int gemScore = 5 * gameLevel.multiplier;
							gameLevel.distanceCnt += gemScore;
							// gemCollect grows only below multiplier 5 and drops to 0 once it
							// passes 10, so it stays between 0 and 10.
							if (gameLevel.multiplier < 5){
								gameLevel.gemCollect ++;
							}
							if(gameLevel.gemCollect > 10) gameLevel.gemCollect = 0;
							final ScoreTickerText stt = new ScoreTickerText(getX(), getY(), gameLevel.mFont, "+" + gemScore, gameLevel);
							stt.setColor(1, 1, 0);
							// The ticker is attached through runOnUpdateThread so the scene graph
							// changes on the engine's update thread, yet it joins scoreTTs at
							// once.
							gameLevel.getEngine().runOnUpdateThread(new Runnable () {
								@Override
								public void run () {
									gameLevel.scene.attachChild(stt);
								}
							});
							gameLevel.scoreTTs.add(stt); 
							break;
						}
						case GoldenIdol:
						{
							// 50 per multiplier level, e.g. 100 at multiplier 2; an idol also
							// releases a boulder into the level's boulder list and scene.
							final int goldenIdolScore = 50 * gameLevel.multiplier;
							gameLevel.distanceCnt += goldenIdolScore;
							gameLevel.player.goldenIdolCnt++;
							
							final ScoreTickerText stt1 = new ScoreTickerText(getX(), getY(), gameLevel.mFont, "+" + goldenIdolScore, gameLevel);
							stt1.setColor(1, 1, 0);
							gameLevel.getEngine().runOnUpdateThread(new Runnable () {
								@Override
								public void run () {
									gameLevel.scene.attachChild(stt1);
								}
							});
							gameLevel.scoreTTs.add(stt1);
							
							final Boulder boulder = new Boulder(gameLevel.boulderTextureRegion, gameLevel);
							gameLevel.boulders.add(boulder);
							gameLevel.getEngine().runOnUpdateThread(new Runnable () {
								@Override
								public void run () {
									gameLevel.scene.attachChild(boulder);
								}
							});
							break;
						}
						case BombOrb:
							gameLevel.player.canThrowBomb = true;
							gameLevel.player.bombCount++;
							// Each orb adds one bomb up to a cap of 3, so at 3 the count stays 3.
							if(gameLevel.player.bombCount > 3) gameLevel.player.bombCount = 3;
							gameLevel.bombPickupSpawnTimer = 400f;
							// The button is redrawn only if bombs are already selected: the select
							// image is loaded into the atlas and the ammo text turns white.
							if (gameLevel.player.isBombSelected) {
								gameLevel.bombButtonTexture.clearTextureAtlasSources();
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameLevel.bombButtonTexture, gameLevel, "button/bomb_orb_select.png", 0, 0);
								gameLevel.bombAmmoText.setColor(Color.WHITE);
							}
							break;
						case GunOrb:
							gameLevel.player.canShoot = true;
							// Adding 9 and then clamping to 9 refills the gun to 9 from any count
							// of 0 or more, e.g. 4 + 9 = 13 becomes 9.
							gameLevel.player.shotsCount += 9;
							if(gameLevel.player.shotsCount > 9) gameLevel.player.shotsCount = 9;
							gameLevel.gunPickupSpawnTimer = 100f;
							if (gameLevel.player.isGunSelected) {
								gameLevel.gunButtonTexture.clearTextureAtlasSources();
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameLevel.gunButtonTexture, gameLevel, "button/gun_orb_select.png", 0, 0);
								gameLevel.gunAmmoText.setColor(Color.WHITE);
							}
							break;
						case LifePickUp:
							gameLevel.player.livesCnt++;
							// At full lives the extra life turns into points: lives stay at 3 and
							// 25 × multiplier is scored, e.g. 75 at multiplier 3.
							if(gameLevel.player.livesCnt > 3) {
								gameLevel.player.livesCnt = 3;
								final int lifeScore = 25 * gameLevel.multiplier;
								gameLevel.distanceCnt += lifeScore;
								final ScoreTickerText stt1 = new ScoreTickerText(getX(), getY(), gameLevel.mFont, "+" + lifeScore, gameLevel);
								stt1.setColor(1, 1, 0); 
								gameLevel.getEngine().runOnUpdateThread(new Runnable () {
									@Override
									public void run () {
										gameLevel.scene.attachChild(stt1);
									}
								});
								gameLevel.scoreTTs.add(stt1);
							}
							// The life timer is reset whether or not a life was granted.
							gameLevel.lifeSpawnTimer = 1000f;
							break;
						case WhipOrb:
							gameLevel.player.canWhip = true;
							// Three per orb, capped at 9: 7 + 3 = 10 becomes 9.
							gameLevel.player.whipCount += 3; 
							if(gameLevel.player.whipCount > 9) gameLevel.player.whipCount = 9;
							gameLevel.whipPickupSpawnTimer = 1200f;
							if (gameLevel.player.isWhipSelected) {
								gameLevel.whipButtonTexture.clearTextureAtlasSources();
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameLevel.whipButtonTexture, gameLevel, "button/whip_orb_select.png", 0, 0);
								gameLevel.whipAmmoText.setColor(Color.WHITE);
							}
							break;
						}
						
						if(gameLevel.isSoundEnabled) {
							gameLevel.mItemPickupSound.play();
						}	
						// Removal is left to the owner; isPickedUp has already blocked a second
						// award.
						flagForRemoval = true;
					}

					// Gone once the right edge passes x 0 or the top passes the camera's bottom; a
					// 32-wide item, for instance, is gone when x < -32.
					if(this.getX() + this.getWidth() < 0 ||
							this.getY() > gameLevel.CAMERA_HEIGHT){
						// Leaving the screen unclaimed resets the same timers as a pickup, plus
						// the golden idol's; gems have no timer.
						if(Type == ItemType.WhipOrb){
							gameLevel.whipPickupSpawnTimer = 1200;
						}
						if(Type == ItemType.BombOrb){
							gameLevel.bombPickupSpawnTimer = 400;
						}
						if(Type == ItemType.GunOrb){
							gameLevel.gunPickupSpawnTimer = 100;
						}
						if(Type == ItemType.LifePickUp){
							gameLevel.lifeSpawnTimer = 1000;
						}
						if(Type == ItemType.GoldenIdol){
							gameLevel.goldenIdolSpawnTimer = 500;
						}
						flagForRemoval = true;
					}

				}catch(final Exception ex){
					ex.printStackTrace();
				}
			} else {
				setVelocity(0,0);
			}
		break;
		
		// The tutorial branch repeats the game one with these differences: no elevated platforms,
		// gems also count on the level, bomb and whip orbs give nothing beyond the sound and
		// removal, and a gun orb makes the gun the selected weapon.
		case TUTORIAL:
			if(tutorialLevel.isPaused == false){			
				try{
					if (isFalling == true){
						setVelocity(0, 500);
						
						for(Platform platform : tutorialLevel.platforms)
						{
							if(collidesWith(platform) && platform.isAlive) {
								isFalling = false;
								setVelocity(0, 0);
								if(platform.getY() < getY()){
									isFalling = true;
									setVelocity(tutorialLevel.platformSpeed, 500);
								}
								if(isFalling == false){
									basePositionY = getY() - 20f;
								}
							}
						}
					} else {
						//pulsating
						final float BounceHeight = 0.18f;
						final float BounceRate = 6f;
						final float BounceSync = 0f;
						final double t = pSecondsElapsed * BounceRate + this.getX() * BounceSync;
						bounce = (float) Math.sin(t)*BounceHeight*this.getHeight();
						setVelocity(tutorialLevel.platformSpeed,0);
						this.setPosition(this.getX(), basePositionY + bounce);
					}
					
					if(tutorialLevel.player.collidesWith(this) && isPickedUp == false){
						isPickedUp = true;
						switch(Type){
						case Gem:
						{
							tutorialLevel.player.gemCnt++;
							final int gemScore = 5 * tutorialLevel.multiplier;
							tutorialLevel.distanceCnt += gemScore;
							if (tutorialLevel.multiplier < 5){
								tutorialLevel.gemCollect ++;
							}
							if(tutorialLevel.gemCollect > 10) tutorialLevel.gemCollect = 0;
							// Counted on the tutorial level as well as on the player.
							tutorialLevel.gemCnt++;
							
							final ScoreTickerText stt = new ScoreTickerText(getX(), getY(), tutorialLevel.mFont, "+" + gemScore, tutorialLevel);
							stt.setColor(1, 1, 0);
							tutorialLevel.getEngine().runOnUpdateThread(new Runnable () {
								@Override
								public void run () {
									tutorialLevel.scene.attachChild(stt);
								}
							});
							tutorialLevel.scoreTTs.add(stt); 
							break;
						}
						case GoldenIdol:
						{
							final int goldenIdolScore = 50 * tutorialLevel.multiplier;
							tutorialLevel.distanceCnt += goldenIdolScore;
							tutorialLevel.player.goldenIdolCnt++;
							
							final ScoreTickerText stt1 = new ScoreTickerText(getX(), getY(), tutorialLevel.mFont, "+" + goldenIdolScore, tutorialLevel);
							stt1.setColor(1, 1, 0);
							tutorialLevel.getEngine().runOnUpdateThread(new Runnable () {
								@Override
								public void run () {
									tutorialLevel.scene.attachChild(stt1);
								}
							});
							tutorialLevel.scoreTTs.add(stt1);
							
							final Boulder boulder = new Boulder(tutorialLevel.boulderTextureRegion, tutorialLevel);
							tutorialLevel.boulders.add(boulder);
							tutorialLevel.getEngine().runOnUpdateThread(new Runnable () {
								@Override
								public void run () {
									tutorialLevel.scene.attachChild(boulder);
								}
							});
							break;
						}
						case BombOrb:
							// Bomb orbs are collected here but grant nothing.
							break;
						case GunOrb:
							tutorialLevel.player.canShoot = true;
							tutorialLevel.player.shotsCount += 9;
							// The button textures are reloaded only when the count was 0 or less
							// before the 9 were added.
							if(tutorialLevel.player.shotsCount > 9){ 
							}
							else
							{
								tutorialLevel.gunButtonTexture.clearTextureAtlasSources();
								tutorialLevel.whipButtonTexture.clearTextureAtlasSources();
								tutorialLevel.bombButtonTexture.clearTextureAtlasSources();
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialLevel.gunButtonTexture, tutorialLevel, "button/gun_orb_select.png", 0, 0);
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialLevel.whipButtonTexture, tutorialLevel, "button/whip_unselect.png", 0, 0);
								BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorialLevel.bombButtonTexture, tutorialLevel, "button/bomb_unselect.png", 0, 0);
							}
							// Whatever the count, the gun becomes the selected weapon: its ammo
							// text turns white and the others black.
							tutorialLevel.gunAmmoText.setColor(1,1,1);
							tutorialLevel.whipAmmoText.setColor(0,0,0);
							tutorialLevel.bombAmmoText.setColor(0,0,0);
							tutorialLevel.player.isGunSelected = true;
							tutorialLevel.player.isBombSelected = false;
							tutorialLevel.player.isWhipSelected = false;
							// The clamp comes after the texture check, so that check sees the raw
							// sum.
							if(tutorialLevel.player.shotsCount > 9) tutorialLevel.player.shotsCount = 9;
							tutorialLevel.gunPickupSpawnTimer = 100f;
							break;
						case LifePickUp:
							tutorialLevel.player.livesCnt++;
							if(tutorialLevel.player.livesCnt > 3) {
								tutorialLevel.player.livesCnt = 3;
								final int lifeScore = 25 * tutorialLevel.multiplier;
								tutorialLevel.distanceCnt += lifeScore;
								final ScoreTickerText stt1 = new ScoreTickerText(getX(), getY(), tutorialLevel.mFont, "+" + lifeScore, tutorialLevel);
								stt1.setColor(1, 1, 0);
								tutorialLevel.getEngine().runOnUpdateThread(new Runnable () {
									@Override
									public void run () {
										tutorialLevel.scene.attachChild(stt1);
									}
								});
								tutorialLevel.scoreTTs.add(stt1);
							}
							tutorialLevel.lifeSpawnTimer = 1000f;
							break;
						case WhipOrb:
							break;
						}
						
						if(tutorialLevel.isSoundEnabled) {
							tutorialLevel.mItemPickupSound.play();
						}	
						flagForRemoval = true;
					}

					if(this.getX() + this.getWidth() < 0 ||
							this.getY() > GameConstants.CAMERA_HEIGHT){
						if(Type == ItemType.WhipOrb){
							tutorialLevel.whipPickupSpawnTimer = 1200;
						}
						if(Type == ItemType.BombOrb){
							tutorialLevel.bombPickupSpawnTimer = 400;
						}
						if(Type == ItemType.GunOrb){
							tutorialLevel.gunPickupSpawnTimer = 100;
						}
						if(Type == ItemType.LifePickUp){
							tutorialLevel.lifeSpawnTimer = 1000;
						}
						if(Type == ItemType.GoldenIdol){
							tutorialLevel.goldenIdolSpawnTimer = 500;
						}
						flagForRemoval = true;
					}

				}catch(final Exception ex){
					ex.printStackTrace();
				}
			} else {
				setVelocity(0,0);
			}
		break;
		}
	}
}
