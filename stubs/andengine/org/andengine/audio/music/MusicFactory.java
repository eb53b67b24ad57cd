/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

/** Opens the named file under the asset base path in assets/; a missing file is an IOException. */
public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		pContext.getAssets().open(path).close();
		final Music music = new Music(path);
		pMusicManager.add(music);
		return music;
	}
}
