/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.audio;

/** Keeps its playing, looping, volume and released state; it makes no sound. */
public class BaseAudioEntity {
	private final String mAssetPath;
	private boolean mPlaying, mLooping, mReleased;
	private float mVolume = 1;

	protected BaseAudioEntity(final String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public String getAssetPath() { return mAssetPath; }
	public boolean isPlaying() { return mPlaying; }
	public boolean isLooping() { return mLooping; }
	public void setLooping(final boolean pLooping) { mLooping = pLooping; }
	public void setVolume(final float pVolume) { mVolume = pVolume; }
	public void play() { mPlaying = true; }
	public void pause() { mPlaying = false; }
	public void resume() { mPlaying = true; }
	public void stop() { mPlaying = false; }
	public boolean isReleased() { return mReleased; }
	public void release() { mPlaying = false; mReleased = true; }
}
