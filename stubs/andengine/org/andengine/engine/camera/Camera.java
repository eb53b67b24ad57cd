/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
	private float mX, mY;
	private final float mWidth, mHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getCenterX() { return mX + mWidth / 2; }
	public float getCenterY() { return mY + mHeight / 2; }
	public void setCenter(final float pCenterX, final float pCenterY) { mX = pCenterX - mWidth / 2; mY = pCenterY - mHeight / 2; }
	public HUD getHUD() { return mHUD; }
	public void setHUD(final HUD pHUD) { mHUD = pHUD; }
	public boolean hasHUD() { return mHUD != null; }
}
