/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.audio.music;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicManager {
	private final List<Music> mMusics = new CopyOnWriteArrayList<Music>();

	void add(final Music pMusic) { mMusics.add(pMusic); }

	public List<Music> getMusics() { return mMusics; }
}
