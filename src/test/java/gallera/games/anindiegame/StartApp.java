/*
 * Starts the app as a user would, runs the engine for one second, then prints the screen's class
 * and title, one line for each direct child of the engine's scene, and the title and message of
 * any dialog still showing.
 */
package gallera.games.anindiegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: launches the app by its launcher intent, lets the engine run and prints
 * what the screen shows. Run it with -Dtest=StartApp (see the README).
 */
public class StartApp extends AppTestSupport {

	@Test
	public void start() {
		MainMenuGameScreen menu = launchApp();
		run(1);
		System.out.println("Screen: " + menu.getClass().getSimpleName() + " (" + menu.getTitle() + ")");
		print(menu.getEngine().getScene());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No dialog may exist at all; the what's-new dialog only appears until its version is
		// stored.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - " + shadowOf((AlertDialog) dialog).getMessage());
		}
	}

	/**
	 * Lists only the scene's direct children, not nested entities or the HUD. Text shows its
	 * string, a sprite shows its atlas image sources, and anything else shows its class name.
	 */
	private static void print(Scene scene) {
		for (IEntity child : scene.getChildren()) {
			String what = child instanceof Text ? "text \"" + ((Text) child).getText() + "\""
					: child instanceof Sprite ? "sprite " + ((BitmapTextureAtlas) ((Sprite) child).getTextureRegion().getTexture()).getSources()
					: child.getClass().getSimpleName();
			// Position and size are rounded to whole units. A child is marked touchable only if it
			// is registered as one of the scene's touch areas.
			System.out.printf("  %s at (%.0f, %.0f) %.0fx%.0f%s%n", what, child.getX(), child.getY(), child.getWidth(), child.getHeight(),
					scene.getTouchAreas().contains(child) ? ", touchable" : "");
		}
	}
}
