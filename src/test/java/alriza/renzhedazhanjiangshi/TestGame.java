/*
 * Drives the game as the host would: start() points the save at a file, mounts the card, gives
 * every sound a length and builds the activity; frames() paints into an off-screen canvas and runs
 * the main looper; tap() sends a press and release at logical coordinates. The fields are static,
 * so each start replaces the controller of the one before.
 */
package alriza.renzhedazhanjiangshi;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import alriza.main.Cynos.RecordStore;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;

/** Test helper: starts the game as the host would and gives it frames and taps. */
public class TestGame {
	/**
	 * Kept so tests can pause and resume the running activity.
	 */
	public static ActivityController<SurfaceViewActivity> controller;
	/**
	 * Sized to the logical screen and only painted into, never read.
	 */
	static Canvas canvas = new Canvas(Bitmap.createBitmap(AnimView.mScreenWidth, AnimView.mScreenHeight, Bitmap.Config.ARGB_8888));

	/** Starts the activity with a card mounted, the sounds known and a save file (a new one if null). */
	public static AnimView start(File save) throws Exception {
		if (save == null) {
			// Creating and then deleting the file leaves an unused path, so each start without a
			// file has a fresh, empty save.
			save = File.createTempFile("rms", ".db");
			save.delete();
		}
		RecordStore.RMS[0] = save.getAbsolutePath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(SurfaceViewActivity.class).setup();
		return SurfaceViewActivity.mAnimView;
	}

	public static void frames(AnimView v, int n) {
		for (int i = 0; i < n; i++) {
			v.paint(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A tap at logical (x, y), given to the view in its own pixels. */
	public static void tap(AnimView v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Scales by the view's size over the logical size: with a view twice as wide as
		// mScreenWidth, x 240 becomes 480.
		float vx = x * v.getWidth() / (float) AnimView.mScreenWidth, vy = y * v.getHeight() / (float) AnimView.mScreenHeight;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, vx, vy, 0));
		// Runs what the touch posted, but paints no frame; effects that need a frame still need
		// frames().
		shadowOf(Looper.getMainLooper()).idle();
	}
}
