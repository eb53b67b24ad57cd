/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/** Opens the named file under the asset base path in assets/; a missing file is an IOException. */
public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		pContext.getAssets().open(path).close();
		final Sound sound = new Sound(path);
		pSoundManager.add(sound);
		return sound;
	}
}
