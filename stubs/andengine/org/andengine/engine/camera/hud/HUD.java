/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** The scene that stays on the camera above the game scene. */
public class HUD extends Scene {
}
