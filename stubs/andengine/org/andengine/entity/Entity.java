/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

/** Position, size, look, children, update handlers and modifiers; lists are safe across threads. */
public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	private boolean mVisible = true;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private float mRotation, mScaleX = 1, mScaleY = 1;
	private IEntity mParent;
	private final List<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public void setPosition(final float pX, final float pY) { mX = pX; mY = pY; }
	public boolean isVisible() { return mVisible; }
	public void setVisible(final boolean pVisible) { mVisible = pVisible; }
	public float getAlpha() { return mAlpha; }
	public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }
	public float getRed() { return mRed; }
	public float getGreen() { return mGreen; }
	public float getBlue() { return mBlue; }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
	public void setColor(final Color pColor) { setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue()); }
	public float getRotation() { return mRotation; }
	public void setRotation(final float pRotation) { mRotation = pRotation; }
	public float getScaleX() { return mScaleX; }
	public float getScaleY() { return mScaleY; }
	public void setScale(final float pScale) { mScaleX = pScale; mScaleY = pScale; }
	public IEntity getParent() { return mParent; }
	public void setParent(final IEntity pParent) { mParent = pParent; }
	/**
	 * Ignores both arguments; in AndEngine, shapes keep them as the blend functions used when
	 * drawing.
	 */
	public void setBlendFunction(final int pSourceFunction, final int pDestinationFunction) { }

	public int getChildCount() { return mChildren.size(); }
	public IEntity getChildByIndex(final int pIndex) { return mChildren.get(pIndex); }
	public List<IEntity> getChildren() { return mChildren; }

	/** An entity that is already a child of this one stays where it is. */
	public void attachChild(final IEntity pEntity) {
		// AndEngine throws when the entity already has any parent; here a child of this one is
		// left in place, and one with another parent is re-parented without being removed from
		// that parent's list.
		if (pEntity.getParent() == this && mChildren.contains(pEntity)) {
			return;
		}
		pEntity.setParent(this);
		mChildren.add(pEntity);
	}

	public boolean detachChild(final IEntity pEntity) {
		if (pEntity != null && mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
	public void registerEntityModifier(final IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { mEntityModifiers.clear(); }

	/** Runs the modifiers, the update handlers and then the children for pSecondsElapsed. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : mEntityModifiers) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				mEntityModifiers.remove(modifier);
			}
		}
		for (final IUpdateHandler handler : mUpdateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final IEntity child : mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Does nothing here; AndEngine's reset restores visibility, position, rotation, scale and
	 * colour and resets the entity's modifiers and children.
	 */
	public void reset() { }

	public boolean contains(final float pX, final float pY) {
		return pX >= mX && pX <= mX + mWidth && pY >= mY && pY <= mY + mHeight;
	}

	/** Bounding boxes overlap or touch: as in the engine, touching edges count, so a sprite resting on a platform collides with it. */
	public boolean collidesWith(final IEntity pOther) {
		return mX <= pOther.getX() + pOther.getWidth() && pOther.getX() <= mX + mWidth
				&& mY <= pOther.getY() + pOther.getHeight() && pOther.getY() <= mY + mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
