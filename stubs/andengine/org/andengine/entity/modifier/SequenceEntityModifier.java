/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifiers one after the other. */
public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private final IEntityModifierListener mListener;
	private int mIndex;
	private boolean mStarted;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
		mListener = pListener;
		// An empty array is accepted here and counts as finished at once; AndEngine's sequence
		// modifier rejects it with IllegalArgumentException.
		mModifiers = pModifiers;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) mListener.onModifierStarted(this, pItem);
		}
		float used = 0;
		while (mIndex < mModifiers.length && (used < pSecondsElapsed || mModifiers[mIndex].getDuration() == 0)) {
			used += mModifiers[mIndex].onUpdate(pSecondsElapsed - used, pItem);
			if (!mModifiers[mIndex].isFinished()) {
				break;
			}
			mIndex++;
			if (mIndex == mModifiers.length && mListener != null) mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	public boolean isFinished() { return mIndex >= mModifiers.length; }

	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : mModifiers) duration += modifier.getDuration();
		return duration;
	}

	public void reset() {
		mIndex = 0;
		mStarted = false;
		for (final IEntityModifier modifier : mModifiers) modifier.reset();
	}
}
