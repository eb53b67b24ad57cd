/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.opengl.font;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FontManager {
	private final List<Font> mFontsManaged = new CopyOnWriteArrayList<Font>();

	public void loadFont(final Font pFont) {
		if (!mFontsManaged.contains(pFont)) mFontsManaged.add(pFont);
	}

	public void loadFonts(final Font... pFonts) {
		for (final Font font : pFonts) loadFont(font);
	}
}
