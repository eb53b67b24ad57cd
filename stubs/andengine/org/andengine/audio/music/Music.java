/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.audio.music;

/** Keeps its playing, looping and volume state; it makes no sound. */
public class Music {
	private final String mAssetPath;
	private boolean mPlaying, mLooping;
	private float mVolume = 1;
	private int mPlayCount;

	Music(final String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public String getAssetPath() { return mAssetPath; }
	public boolean isPlaying() { return mPlaying; }
	public boolean isLooping() { return mLooping; }
	public void setLooping(final boolean pLooping) { mLooping = pLooping; }
	public float getVolume() { return mVolume; }
	public void setVolume(final float pVolume) { mVolume = pVolume; }
	public int getPlayCount() { return mPlayCount; }
	public void play() { mPlaying = true; mPlayCount++; }
	public void pause() { mPlaying = false; }
	public void resume() { mPlaying = true; }
	public void stop() { mPlaying = false; }
}
