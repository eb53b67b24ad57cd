/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.opengl.texture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the loaded textures; with no GPU, a loaded texture counts as on the hardware at once. */
public class TextureManager {
	private final List<ITexture> mTexturesLoaded = new CopyOnWriteArrayList<ITexture>();

	public boolean loadTexture(final ITexture pTexture) {
		if (mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		mTexturesLoaded.add(pTexture);
		return true;
	}

	public boolean isTextureLoaded(final ITexture pTexture) { return mTexturesLoaded.contains(pTexture); }
}
