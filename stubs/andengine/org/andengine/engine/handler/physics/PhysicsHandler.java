/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

/** Moves its entity by its velocity, in pixels per second. */
public class PhysicsHandler implements IUpdateHandler {
	private final IEntity mEntity;
	private float mVelocityX, mVelocityY;

	public PhysicsHandler(final IEntity pEntity) {
		mEntity = pEntity;
	}

	public float getVelocityX() { return mVelocityX; }
	public float getVelocityY() { return mVelocityY; }
	public void setVelocityX(final float pVelocityX) { mVelocityX = pVelocityX; }
	public void setVelocityY(final float pVelocityY) { mVelocityY = pVelocityY; }
	public void setVelocity(final float pVelocity) { setVelocity(pVelocity, pVelocity); }
	public void setVelocity(final float pVelocityX, final float pVelocityY) { mVelocityX = pVelocityX; mVelocityY = pVelocityY; }

	public void onUpdate(final float pSecondsElapsed) {
		mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
	}

	public void reset() { setVelocity(0, 0); }
}
