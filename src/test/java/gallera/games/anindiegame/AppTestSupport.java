package gallera.games.anindiegame;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app's screens as the app does, taps their views and lets time pass. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AnIndieGamePrefs", Context.MODE_PRIVATE);
	}

	/** The launcher activity, started by the manifest's MAIN/LAUNCHER intent. */
	static MainMenuGameScreen launchApp() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity", launch);
		return (MainMenuGameScreen) start(launch);
	}

	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

	/** Drives a started activity through its lifecycle, as the system does when the user leaves it. */
	static ActivityController<? extends Activity> controller(Activity activity) {
		return controllers.get(activity);
	}

	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that from last asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return (T) start(next);
	}

	/** A tap at camera coordinates (854x480), delivered to the activity's view; it lasts 0.1 s. */
	static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		run(0.1);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	static void touch(Activity activity, int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		float px = view.getWidth() > 0 ? x * view.getWidth() / 854f : x;
		float py = view.getHeight() > 0 ? y * view.getHeight() / 480f : y;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** Taps the middle of an entity. */
	static void tap(Activity activity, IEntity entity) {
		tap(activity, entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the engine run for the given time on the main looper. */
	static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs the main looper, and the engine with it, until the condition holds. */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			run(0.05);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static Scene scene(BaseGameActivity activity) {
		return activity.getEngine().getScene();
	}
}
