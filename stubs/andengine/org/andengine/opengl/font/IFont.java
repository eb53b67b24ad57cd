/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();
	float getStringWidth(String pText);
	void load();
}
