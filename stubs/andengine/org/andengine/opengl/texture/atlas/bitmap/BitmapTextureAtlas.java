/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** A texture of a fixed size that holds the images (sources) placed into it. */
public class BitmapTextureAtlas implements ITexture {
	private final TextureManager mTextureManager;
	private final int mWidth, mHeight;
	private final List<String> mSources = new CopyOnWriteArrayList<String>();

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mTextureManager = pTextureManager;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }

	/** The asset paths placed into this atlas, in order. */
	public List<String> getSources() { return mSources; }

	void addSource(final String pAssetPath, final int pX, final int pY, final int pWidth, final int pHeight) {
		if (pX + pWidth > mWidth || pY + pHeight > mHeight) {
			throw new IllegalArgumentException(pAssetPath + " (" + pWidth + "x" + pHeight + ") does not fit a " + mWidth + "x" + mHeight + " atlas");
		}
		mSources.add(pAssetPath);
	}

	public void clearTextureAtlasSources() { mSources.clear(); }

	public void load() { mTextureManager.loadTexture(this); }

	public boolean isLoadedToHardware() { return mTextureManager.isTextureLoaded(this); }
}
