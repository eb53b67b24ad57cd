/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/** Children, touch areas and an optional child scene that can freeze it. */
public class Scene extends Entity {
	private final List<IEntity> mTouchAreas = new CopyOnWriteArrayList<IEntity>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Background mBackground;
	private boolean mBackgroundEnabled = true;
	private Scene mParentScene;
	protected Scene mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;

	public void registerTouchArea(final IEntity pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(final IEntity pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public List<IEntity> getTouchAreas() { return mTouchAreas; }
	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	/**
	 * The flag is ignored; AndEngine, when it is enabled, sends later move and up events to the
	 * area that took the down, even outside it.
	 */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) { }
	public void setBackground(final Background pBackground) { mBackground = pBackground; }
	public Background getBackground() { return mBackground; }
	public void setBackgroundEnabled(final boolean pEnabled) { mBackgroundEnabled = pEnabled; }
	public boolean isBackgroundEnabled() { return mBackgroundEnabled; }

	public void setChildScene(final Scene pChildScene) {
		setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public boolean hasChildScene() { return mChildScene != null; }
	public Scene getChildScene() { return mChildScene; }
	public void clearChildScene() { mChildScene = null; }

	/** Closes this scene's child scene, or this scene when it is itself a child. */
	public void back() {
		clearChildScene();
		if (mParentScene != null) {
			mParentScene.clearChildScene();
			mParentScene = null;
		}
	}

	public void onUpdate(final float pSecondsElapsed) {
		final Scene child = mChildScene;
		if (child == null || !mChildSceneModalUpdate) {
			super.onUpdate(pSecondsElapsed);
		}
		if (child != null) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** The child scene first, then the touch areas until one takes it, then the listener. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene child = mChildScene;
		if (child != null) {
			final boolean handled = child.onSceneTouchEvent(pSceneTouchEvent);
			if (handled || mChildSceneModalTouch) {
				return handled;
			}
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		// Areas are tried in registration order, with plain offsets as local coordinates;
		// AndEngine by default tries the last registered first.
		for (final IEntity area : mTouchAreas) {
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
