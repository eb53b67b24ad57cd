/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs over its duration; subclasses set the entity from the progress (0 to 1). */
public abstract class EntityModifier implements IEntityModifier {
	protected final float mDuration;
	private final IEntityModifierListener mListener;
	private float mElapsed;
	private boolean mStarted, mFinished;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onStarted(pItem);
			if (mListener != null) mListener.onModifierStarted(this, pItem);
		}
		final float used = Math.min(pSecondsElapsed, mDuration - mElapsed);
		mElapsed += used;
		onProgress(pItem, mDuration <= 0 ? 1 : mElapsed / mDuration);
		if (mElapsed >= mDuration) {
			mFinished = true;
			if (mListener != null) mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	protected void onStarted(final IEntity pItem) { }

	protected abstract void onProgress(IEntity pItem, float pPercentage);

	public boolean isFinished() { return mFinished; }
	public float getDuration() { return mDuration; }
	public void reset() { mElapsed = 0; mStarted = false; mFinished = false; }
}
