/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.util.modifier;

/** Repeats its modifier pLoopCount times (forever when negative). */
public class LoopModifier<T> implements IModifier<T> {
	public static final int LOOP_CONTINUOUS = -1;

	public interface ILoopModifierListener<T> {
		void onLoopStarted(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);
		void onLoopFinished(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);
	}

	/**
	 * Declared inside LoopModifier in this stub, whereas AndEngine declares IModifierListener
	 * inside IModifier, so code that names it as LoopModifier.IModifierListener would not compile
	 * against the real library.
	 */
	public interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}

	private final IModifier<T> mModifier;
	private final int mLoopCount;
	private final IModifierListener<T> mModifierListener;
	private final ILoopModifierListener<T> mLoopListener;
	private int mLoop;
	private boolean mStarted, mFinished;

	public LoopModifier(final IModifierListener<T> pModifierListener, final int pLoopCount, final ILoopModifierListener<T> pLoopListener, final IModifier<T> pModifier) {
		mModifierListener = pModifierListener;
		mLoopCount = pLoopCount;
		mLoopListener = pLoopListener;
		mModifier = pModifier;
	}

	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		float used = 0;
		while (!mFinished && used < pSecondsElapsed) {
			if (!mStarted) {
				mStarted = true;
				if (mModifierListener != null) mModifierListener.onModifierStarted(this, pItem);
				if (mLoopListener != null) mLoopListener.onLoopStarted(this, mLoop, mLoopCount);
			}
			final float step = mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (mModifier.isFinished()) {
				if (mLoopListener != null) mLoopListener.onLoopFinished(this, mLoop, mLoopCount);
				mLoop++;
				if (mLoopCount >= 0 && mLoop >= mLoopCount) {
					mFinished = true;
					if (mModifierListener != null) mModifierListener.onModifierFinished(this, pItem);
				} else {
					mModifier.reset();
					if (mLoopListener != null) mLoopListener.onLoopStarted(this, mLoop, mLoopCount);
				}
			} else if (step <= 0) {
				break;
			}
		}
		return used;
	}

	public boolean isFinished() { return mFinished; }
	public float getDuration() { return mLoopCount < 0 ? Float.POSITIVE_INFINITY : mModifier.getDuration() * mLoopCount; }
	public void reset() { mLoop = 0; mStarted = false; mFinished = false; mModifier.reset(); }
}
