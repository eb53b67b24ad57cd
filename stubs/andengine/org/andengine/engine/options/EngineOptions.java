/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public static class AudioOptions {
		private boolean mNeedsMusic, mNeedsSound;

		public void setNeedsMusic(final boolean pNeedsMusic) { mNeedsMusic = pNeedsMusic; }
		public void setNeedsSound(final boolean pNeedsSound) { mNeedsSound = pNeedsSound; }
		public boolean needsMusic() { return mNeedsMusic; }
		public boolean needsSound() { return mNeedsSound; }
	}

	public static class TouchOptions {
		private boolean mNeedsMultiTouch;

		public void setNeedsMultiTouch(final boolean pNeedsMultiTouch) { mNeedsMultiTouch = pNeedsMultiTouch; }
	}

	/**
	 * Fullscreen, orientation and resolution policy are stored here without getters, so nothing
	 * reads them. AndEngine's EngineOptions exposes all three.
	 */
	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;
	private final RatioResolutionPolicy mResolutionPolicy;
	private final Camera mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();
	private final TouchOptions mTouchOptions = new TouchOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
		mResolutionPolicy = pResolutionPolicy;
		mCamera = pCamera;
	}

	public Camera getCamera() { return mCamera; }
	public AudioOptions getAudioOptions() { return mAudioOptions; }
	public TouchOptions getTouchOptions() { return mTouchOptions; }
}
