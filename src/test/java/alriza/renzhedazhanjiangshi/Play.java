/*
 * Plays the game headless from a steps file that is read as it grows, so a driver can append steps
 * and look at the shots between them. Touch events go to the view in its own pixels, and frames()
 * paints into the screen bitmap that shot saves and then runs the main looper. After each shot a
 * line of the game's state goes to standard output.
 */
package alriza.renzhedazhanjiangshi;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import alriza.main.Cynos.RecordStore;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;

/**
 * Starts the game under Robolectric (the host) and plays it from a file of steps, one a line, which
 * it follows as it grows: wait N, tap X Y, drag X1 Y1 X2 Y2, shot FILE.png, quit. Run with
 * mvn -q test -Dtest=Play -Dplay=STEPS [-Dsave=FILE]. It stands in for the display and the finger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class Play {
	AnimView view;
	Canvas canvas;

	@Test
	public void play() throws Exception {
		// Set before the activity is built, the same order TestGame.start uses.
		RecordStore.RMS[0] = new File(System.getProperty("save", "target/play-save.db")).getAbsolutePath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every sound is reported as 1000 ms long and prepared without delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(SurfaceViewActivity.class).setup();
		view = SurfaceViewActivity.mAnimView;
		Bitmap screen = Bitmap.createBitmap(AnimView.mScreenWidth, AnimView.mScreenHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
		BufferedReader in = new BufferedReader(new FileReader(System.getProperty("play", "play.txt")));
		long last = System.currentTimeMillis();
		// Ends after 60 s with no new line, or on quit.
		while (System.currentTimeMillis() - last < 60000) {
			String line = in.readLine();
			// At the end of the file it waits 200 ms and reads again, so lines appended later are
			// still played.
			if (line == null) {
				Thread.sleep(200);
				continue;
			}
			// Only a line that was read restarts the 60 s timer.
			last = System.currentTimeMillis();
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("quit")) {
				break;
			} else if (w[0].equals("wait")) {
				// wait counts painted frames, not wall-clock time.
				frames(Integer.parseInt(w[1]));
			} else if (w[0].equals("tap")) {
				// Coordinates go to the view unscaled, unlike TestGame.tap, which turns logical
				// coordinates into view pixels.
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				touch(MotionEvent.ACTION_UP, w[1], w[2]);
				frames(1);
			} else if (w[0].equals("drag")) {
				touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
				touch(MotionEvent.ACTION_MOVE, w[3], w[4]);
				touch(MotionEvent.ACTION_UP, w[3], w[4]);
				frames(1);
			} else if (w[0].equals("shot")) {
				// Saves the last painted frame; a shot paints nothing itself.
				FileOutputStream out = new FileOutputStream(w[1]);
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("SHOT " + w[1] + " state=" + view.state + " gate=" + AnimView.gate + " Magic_num="
						+ AnimView.Magic_num + " player_money=" + AnimView.player_money + " player_city_hp="
						+ view.player_city_hp + " npc_city_hp=" + view.npc_city_hp + " soldiers="
						+ units(AnimView.spirit_player) + " zombies=" + units(AnimView.spirit_npc));
			}
		}
		in.close();
	}

	/** units in the list, the city (type 99) left out */
	int units(java.util.Vector v) {
		int n = 0;
		for (Object o : v) {
			// Anything that is not a Player is cast to Npc.
			if (o instanceof Player ? ((Player) o).player_type != 99 : ((Npc) o).npc_type != 99) {
				n++;
			}
		}
		return n;
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			view.paint(canvas);
			// Runs the main-looper tasks posted during the paint before the next frame.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void touch(int action, String x, String y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, Float.parseFloat(x), Float.parseFloat(y), 0));
	}
}
