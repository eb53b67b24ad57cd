/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite showing one tile of its region at a time, stepping through frames as time passes. */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int mFirstTile, mFrameCount;
	private boolean mLoop, mAnimationRunning;
	private long mAnimationMillis;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() { return mCurrentTileIndex; }
	public void setCurrentTileIndex(final int pTileIndex) { mCurrentTileIndex = pTileIndex; }
	public boolean isAnimationRunning() { return mAnimationRunning; }
	public void stopAnimation() { mAnimationRunning = false; }

	/** Every tile, each shown for pFrameDurationEach milliseconds, looping. */
	public void animate(final long pFrameDurationEach) {
		final long[] durations = new long[mTileCount];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		animate(durations, 0, mTileCount - 1, true);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		mFrameDurations = pFrameDurations;
		mFirstTile = pFirstTileIndex;
		mFrameCount = pLastTileIndex - pFirstTileIndex + 1;
		mLoop = pLoop;
		mAnimationMillis = 0;
		mAnimationRunning = true;
		mCurrentTileIndex = pFirstTileIndex;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			// Each update drops its fraction of a millisecond (0.0167 s adds 16, not 16.67), so
			// frames advance slightly slower; AndEngine counts progress in nanoseconds.
			mAnimationMillis += (long) (pSecondsElapsed * 1000);
			long total = 0;
			for (int i = 0; i < mFrameCount; i++) total += mFrameDurations[i];
			long time = mAnimationMillis;
			if (time >= total && !mLoop) {
				mAnimationRunning = false;
				mCurrentTileIndex = mFirstTile + mFrameCount - 1;
			} else {
				time %= Math.max(total, 1);
				int frame = 0;
				while (frame < mFrameCount - 1 && time >= mFrameDurations[frame]) {
					time -= mFrameDurations[frame++];
				}
				mCurrentTileIndex = mFirstTile + frame;
			}
		}
		super.onUpdate(pSecondsElapsed);
	}
}
