/*
 * Unit tests for the drawing effects, the record store, text reading, and the random, movement and
 * hit-box helpers. They draw on an off-screen 480x800 bitmap, so the results can be read back as
 * pixels.
 */
package alriza.main.Cynos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import alriza.main.Cynos.Effects.Magic;
import alriza.main.Cynos.Effects.Magic_effect;
import alriza.main.Cynos.Effects.bird;
import alriza.main.Cynos.Effects.showNum;
import alriza.renzhedazhanjiangshi.R;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(screen);
	Paint paint = new Paint();
	Bitmap img = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

	@Test
	public void magicRepeatsItsFramesThenEnds() {
		Magic m = new Magic(0, 0, new Bitmap[] { img, img }, 3, 1, 2);
		for (int i = 0; i < 11; i++) {
			m.draw(canvas, paint);
		}
		// Eleven draws leave the effect alive, and the twelfth ends it.
		assertFalse(m.del);
		m.draw(canvas, paint);
		assertTrue(m.del);
		assertTrue(m.getId(1));
	}

	@Test
	public void magicEffectMovesShrinksAndEndsOffScreen() {
		Magic_effect e = new Magic_effect(240, 400, img, 0, true);
		float size = e.size, x = e.effect_x + e.effect_mx;
		e.draw(canvas, paint);
		// Each draw adds effect_mx to x and takes 0.1 from size.
		assertEquals(x, e.effect_x, 0.001);
		assertEquals(size - 0.1f, e.size, 0.001);
		for (int i = 0; i < 10 && !e.del; i++) {
			e.draw(canvas, paint);
		}
		assertTrue(e.del);
		Magic_effect off = new Magic_effect(470, 400, img, 0, false);
		off.effect_mx = 20;
		// Starting at 470 and moving 20 per draw puts it past the 480 px screen edge in one step,
		// which ends it.
		off.draw(canvas, paint);
		assertTrue(off.del);
	}

	@Test
	public void aBirdFliesAndFallsWhenDead() {
		bird b = new bird(0, 100, 5, 0, new Bitmap[] { img });
		b.draw(canvas, paint);
		assertEquals(5, b.bird_x, 0);
		b.dead();
		b.draw(canvas, paint);
		// After dead, one draw takes y from 100 to 94.
		assertEquals(94, b.bird_y, 0);
		for (int i = 0; i < 60 && !b.del; i++) {
			b.draw(canvas, paint);
		}
		assertTrue(b.del);
		bird in = new bird(-150, 100, 5, 0, new Bitmap[] { img });
		in.draw(canvas, paint);
		assertFalse(in.del);
		in.bird_mx = -5;
		// A bird at x -150 survives while heading right, but is ended once it moves left.
		in.draw(canvas, paint);
		assertTrue(in.del);
	}

	@Test
	public void showNumDrawsItsDigitsForItsTime() {
		Bitmap digits = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
		for (int d = 0; d < 10; d++) {
			// Each digit's glyph gets its own colour, d + 1, so reading a pixel shows which digit
			// was drawn there. For example, 305 gives colours 4, 1, 6.
			digits.setPixel(d, 0, 0xff000000 | (d + 1));
		}
		showNum s = new showNum(0, 0, 305, digits, 2, 0, 0);
		s.showNum(canvas, digits, 305, 0, 0, 1, 1, 0, 0, paint);
		assertEquals(0xff000004, screen.getPixel(0, 0));
		assertEquals(0xff000001, screen.getPixel(1, 0));
		assertEquals(0xff000006, screen.getPixel(2, 0));
		assertEquals(0, screen.getPixel(3, 0));
		// With last argument 2, the value -5 puts glyph 0 (colour 1) at x 11.
		s.showNum(canvas, digits, -5, 10, 0, 1, 1, 0, 2, paint);
		assertEquals(0xff000001, screen.getPixel(11, 0));
		s.draw(canvas, paint);
		s.draw(canvas, paint);
		assertFalse(s.del);
		s.draw(canvas, paint);
		// With 2 passed at construction, the third draw sets del.
		assertTrue(s.del);
	}

	@Test
	public void recordStoreKeepsValuesAndFailsOnBadOnes() throws Exception {
		File f = File.createTempFile("rms", ".db");
		// The file is removed first, so open must create it. While external storage is not
		// mounted, open throws and creates nothing.
		f.delete();
		RecordStore rms = new RecordStore();
		try {
			rms.open(f.getAbsolutePath());
			fail("no card");
		} catch (Exception e) {
			assertFalse(f.exists());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		rms.open(f.getAbsolutePath());
		rms.write("7");
		rms.write("a=b");
		assertEquals(2, rms.getValuesNum());
		assertArrayEquals(new String[] { "7", "a=b" }, rms.getValues());
		assertTrue(rms.setValue(0, "9"));
		// An index past the stored values returns false, and getValue falls back to its default.
		assertFalse(rms.setValue(5, "1"));
		assertEquals("9", rms.getValue(0, "x"));
		assertEquals("x", rms.getValue(5, "x"));
		try {
			// "a=b" is not an integer, so the conversion of all values throws.
			rms.getValuesToInt();
			fail("a=b is no number");
		} catch (NumberFormatException e) {
		}
		RecordStore.delete(f.getAbsolutePath());
		assertFalse(f.exists());
	}

	@Test
	public void textReadsDigitsAndFailsOnOtherData() {
		Context c = RuntimeEnvironment.getApplication();
		assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0, 1, 0 }, new Text().read_UTF_int(c, R.raw.level_0_0, 0));
		// An id with no resource yields null instead of throwing.
		assertNull(new Text().read_UTF(c, 0x7f04ffff, 0));
		try {
			new Text().read_UTF_int(c, R.raw.kuai_huan, 0);
			fail("a sound is no list of digits");
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void commonAndCMathRules() {
		for (int i = 0; i < 200; i++) {
			int r = Common.getRandom(5), n = Common.getRandom_no(5);
			assertTrue(r >= 0 && r < 5 && n > -5 && n < 5);
		}
		// Moving at speed 10 from (0, 0) to (30, 40) gives 10 * 30 / 40 = 7.5 on x and 10 on y. A
		// target equal to the start gives no movement.
		assertArrayEquals(new float[] { 7.5f, 10 }, Common.getTargetMove(10, 0, 0, 30, 40), 0.001f);
		assertArrayEquals(new float[] { 0, 0 }, Common.getTargetMove(10, 5, 5, 5, 5), 0);
		assertTrue(Common.getRect(0, 0, 10, 10, 10, 10, 5, 5));
		assertFalse(Common.getRect(0, 0, 10, 10, 11, 0, 5, 5));
		// (0, 0) to (3, 4) is the 3-4-5 triangle, so the distance is 5.
		assertEquals(5, cMath.getRectangle(0, 0, 3, 4), 0.001);
		assertEquals(90, cMath.getCosabc(3, 4, 5, 2));
		assertEquals(7, cMath.getCosabc(3, 4, 5, 7));
		assertTrue(cMath.getRect(0, 0, 10, 10, 10, 10, 5, 5));
		assertFalse(cMath.getRect(0, 0, 10, 10, 0, 11, 5, 5));
	}
}
