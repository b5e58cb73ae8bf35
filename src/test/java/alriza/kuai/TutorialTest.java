/*
 * Checks level 0's tutorial from start to finish. The board follows the fixed jiaoxue layout. An
 * approaching enemy raises the tutorial card, which freezes the battle until a tap. Performing the
 * hinted swap in column 3 then turns the hint off.
 */
package alriza.kuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alriza.renzhedazhanjiangshi.Npc;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;
import alriza.renzhedazhanjiangshi.TestGame;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	@Test
	public void levelOneTeachesOnTheFixedBoard() throws Exception {
		AnimView v = TestGame.start(null);
		TestGame.tap(v, 100, 260);
		drawKuai k = AnimView.kuai;
		k.random = new Random(7);
		for (int i = 0; i < 49; i++) {
			// kuai holds blocks column by column, so list index i % 7 * 7 + i / 7 is row-major
			// cell i.
			assertEquals(k.jiaoxue[i], ((Kuai) k.kuai.elementAt(i % 7 * 7 + i / 7)).kuai_type);
		}
		assertEquals(30, AnimView.teach_state);
		assertTrue(AnimView.MoveKuai);
		// An enemy placed at x 900 is close enough to set teach_state to 31 and show the card
		// within 100 frames.
		Npc n = new Npc(new android.graphics.Bitmap[] { AnimView.behit, AnimView.behit, AnimView.behit, null }, 900, AnimView.LANE_Y, 0, 0, v);
		AnimView.spirit_npc.addElement(n);
		for (int i = 0; i < 100 && !AnimView.showTeach; i++) {
			TestGame.frames(v, 1);
		}
		assertEquals(31, AnimView.teach_state);
		float x = n.npc_x;
		TestGame.frames(v, 20);
		// While the card shows, pause holds the enemy in place for all 20 frames.
		assertEquals(x, n.npc_x, 0);
		assertTrue(v.pause);
		TestGame.tap(v, 240, 210);
		assertFalse(AnimView.showTeach);
		assertEquals(32, AnimView.teach_state);
		TestGame.frames(v, 5);
		assertTrue(n.npc_x < x);
		for (int i = 0; i < 100 && k.kuai_move; i++) {
			TestGame.frames(v, 1);
		}
		assertTrue(AnimView.MoveKuai);
		int c = k.kuai_x + k.leftup_x + 3 * k.kuai_w;
		TestGame.tap(v, c, k.kuai_y + k.leftup_y + k.kuai_h);
		// These taps select column 3, rows 0 and 1, the swap marked by the hint arrow.
		TestGame.tap(v, c, k.kuai_y + k.leftup_y + 2 * k.kuai_h);
		assertFalse(AnimView.MoveKuai);
	}
}
