/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifiers side by side until the longest ends. */
public class ParallelEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private final IEntityModifierListener mListener;
	private boolean mStarted, mFinished;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public ParallelEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
		mListener = pListener;
		// An empty array is accepted here and finishes on the first update; AndEngine's parallel
		// modifier rejects it with IllegalArgumentException.
		mModifiers = pModifiers;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) mListener.onModifierStarted(this, pItem);
		}
		float used = 0;
		boolean finished = true;
		for (final IEntityModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			finished &= modifier.isFinished();
		}
		if (finished) {
			mFinished = true;
			if (mListener != null) mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	public boolean isFinished() { return mFinished; }

	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : mModifiers) duration = Math.max(duration, modifier.getDuration());
		return duration;
	}

	public void reset() {
		mStarted = false;
		mFinished = false;
		for (final IEntityModifier modifier : mModifiers) modifier.reset();
	}
}
