/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.audio.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoundManager {
	private final List<Sound> mSounds = new CopyOnWriteArrayList<Sound>();

	void add(final Sound pSound) { mSounds.add(pSound); }

	public List<Sound> getSounds() { return mSounds; }
}
