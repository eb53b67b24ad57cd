/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** Updates in steps of exactly 1/pStepsPerSecond seconds, however time arrives. */
public class FixedStepEngine extends Engine {
	private final float mStepLength;
	private float mSecondsAccumulated;

	public FixedStepEngine(final EngineOptions pEngineOptions, final int pStepsPerSecond) {
		super(pEngineOptions);
		mStepLength = 1f / pStepsPerSecond;
	}

	public void onUpdate(final float pSecondsElapsed) {
		mSecondsAccumulated += pSecondsElapsed;
		while (mSecondsAccumulated >= mStepLength) {
			mSecondsAccumulated -= mStepLength;
			super.onUpdate(mStepLength);
		}
	}
}
