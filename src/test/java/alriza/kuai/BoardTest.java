/*
 * Drives the 7x7 tile board of a running level through the shared game view and the TestGame
 * helpers. The tests lay fixed boards, tap cells in screen coordinates, and step frames. Cells are
 * numbered 0 to 48, row by row, and seeded Random instances keep the refills the same on every
 * run.
 */
package alriza.kuai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;
import alriza.renzhedazhanjiangshi.TestGame;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	AnimView v;
	drawKuai k;

	/** A board with no line and one move: cell 9 up makes row 0 start with three 0s. */
	static int[] board() {
		int[] b = new int[49];
		for (int i = 0; i < 49; i++) {
			// Each row is shifted 2 from the one above, so horizontal neighbours differ by 1 and
			// vertical neighbours by 2 (mod 6), and no three match. For example, row 0 is
			// 0,1,2,3,4,5,0 and row 1 is 2,3,4,5,0,1,2.
			b[i] = (i % 7 + 2 * (i / 7)) % 6;
		}
		b[1] = 0;
		b[9] = 0;
		return b;
	}

	/** Starts level 2 and lays board b, which then comes to rest. */
	void lay(int[] b) throws Exception {
		v = TestGame.start(null);
		// startGate(1) opens the second level, avoiding level 0's fixed tutorial board.
		v.startGate(1);
		k = AnimView.kuai;
		k.random = new Random(1);
		place(b);
		TestGame.frames(v, 40);
	}

	/** Puts board b in place of the blocks, each in its own cell. */
	void place(int[] b) {
		k.kuai.removeAllElements();
		k.kuai_id_index = 0;
		for (int i = 0; i < 49; i++) {
			// Places the block for cell i in column i % 7. Its y is one block height below its row
			// top, the same offset tapCell uses.
			k.newKuai(b[i], i % 7, (i / 7 + 1) * k.kuai_h + k.leftup_y, i % 7, i / 7);
		}
	}

	int type(int cell) {
		for (int i = 0; i < k.kuai.size(); i++) {
			Kuai s = (Kuai) k.kuai.elementAt(i);
			// Returns the type of the block whose id is stored for the cell, or -1 when no block
			// has that id.
			if (s.getId(k.line_num[cell])) {
				return s.kuai_type;
			}
		}
		return -1;
	}

	void tapCell(int cell) {
		TestGame.tap(v, k.kuai_x + k.leftup_x + cell % 7 * k.kuai_w, k.kuai_y + k.leftup_y + (cell / 7 + 1) * k.kuai_h);
	}

	@Test
	public void levelOneBoardSwapsAndClearsFromTaps() throws Exception {
		v = TestGame.start(null);
		// (100, 260) lies inside the first menu box (x 40 to 160, y 220 to 300), so this opens
		// level 0.
		TestGame.tap(v, 100, 260);
		assertEquals(1, v.state);
		k = AnimView.kuai;
		k.random = new Random(7);
		int rest = AnimView.mScreenHeight - drawKuai.kuai_img[0].getHeight();
		// Steps until the board is still, the tutorial has reached 32, and the board has slid into
		// place. The tutorial card is dismissed whenever it appears. The 300-frame cap keeps a
		// stuck game from looping forever.
		for (int i = 0; i < 300 && (k.kuai_move || AnimView.teach_state != 32 || k.kuai_y < rest); i++) {
			TestGame.frames(v, 1);
			if (AnimView.showTeach) {
				TestGame.tap(v, 240, 210);
			}
		}
		assertEquals(rest, k.kuai_y);
		int magic = AnimView.Magic_num, money = AnimView.player_money, top = k.line_num[3];
		// -10 means that no cell is selected.
		assertEquals(-10, k.kuai_choose);
		// Cells 3 and 10 are column 3, rows 0 and 1, the swap the tutorial hints at.
		tapCell(3);
		tapCell(10);
		TestGame.frames(v, 3);
		assertEquals(top, k.line_num[10]);
		TestGame.frames(v, 60);
		assertTrue(AnimView.Magic_num >= magic + 10);
		assertTrue(AnimView.player_money >= money + 10);
	}

	@Test
	public void aLineIsFoundInARowAndInAColumn() throws Exception {
		int[] row = board();
		// Cells 29 to 31 are row 4, columns 1 to 3. Cells 27, 34 and 41 below are column 6, rows 3
		// to 5. hengshu is 0 for a row and 1 for a column.
		row[29] = row[30] = row[31] = 5;
		lay(board());
		place(row);
		int magic = AnimView.Magic_num;
		assertTrue(k.alriZa());
		assertEquals(magic + 10, AnimView.Magic_num);
		assertEquals(0, ((magic_show) k.magic_s.lastElement()).hengshu);

		int[] col = board();
		col[27] = col[34] = col[41] = 5;
		place(col);
		assertTrue(k.alriZa());
		assertEquals(magic + 20, AnimView.Magic_num);
		assertEquals(1, ((magic_show) k.magic_s.lastElement()).hengshu);

		int[] four = board();
		four[27] = four[34] = four[41] = four[48] = 5;
		place(four);
		assertTrue(k.alriZa());
		// A four-block line adds 20 (from magic + 20 to magic + 40), against 10 for three.
		assertEquals(magic + 40, AnimView.Magic_num);
	}

	@Test
	public void aBoardWithNoMoveIsRebuilt() throws Exception {
		lay(board());
		int[] b = board();
		// Changing cells 1, 7, 8 and 9 leaves the board with no swap that makes a line, so
		// JianceAlriza must replace every block.
		b[1] = b[7] = 1;
		b[8] = 5;
		b[9] = 4;
		place(b);
		Object first = k.kuai.firstElement();
		k.JianceAlriza();
		assertFalse(k.kuai.contains(first));
	}

	@Test
	public void aSwapThatMakesNoLineSwapsBack() throws Exception {
		lay(board());
		int[] before = k.line_num.clone();
		int magic = AnimView.Magic_num;
		tapCell(24);
		tapCell(25);
		// After 4 frames the two blocks have traded places. After 10 more they are back, and no
		// energy has been gained.
		TestGame.frames(v, 4);
		assertNotEquals(before[24], k.line_num[24]);
		TestGame.frames(v, 10);
		assertArrayEquals(before, k.line_num);
		assertEquals(magic, AnimView.Magic_num);
	}

	@Test
	public void noHoleIsLeftAfterAWholeColumnClears() throws Exception {
		int[] b = board();
		for (int r = 0; r < 7; r++) {
			// All of column 0 is type 5, so the whole column clears at once, and refilling must
			// still give 49 blocks and no empty cell.
			b[r * 7] = 5;
		}
		lay(b);
		for (int i = 0; i < 49; i++) {
			assertNotEquals(-1, k.line_num[i]);
			assertNotEquals(-1, type(i));
		}
		assertEquals(49, k.kuai.size());
	}

	@Test
	public void refreshSpendsAChargeThenWaits() throws Exception {
		lay(board());
		// This point hits the refresh control left of the board. Each use spends one of kuai_num's
		// 3 charges, and a further tap has no effect until 600 frames have passed.
		int x = k.kuai_x - 70, y = k.kuai_y + 110;
		TestGame.tap(v, x, y);
		assertEquals(2, AnimView.kuai_num);
		TestGame.frames(v, 599);
		TestGame.tap(v, x, y);
		assertEquals(2, AnimView.kuai_num);
		TestGame.frames(v, 1);
		TestGame.tap(v, x, y);
		assertEquals(1, AnimView.kuai_num);
	}
}
