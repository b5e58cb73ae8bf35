/*
 * Revive tests: fallen() starts gate 1, sets the city's hp to 0 and runs one frame, which is
 * expected to go through the Purchase stub. Unpaid, the level is lost (state 2) and a tap at (240,
 * 400) returns to the menu; paid, the battle goes on with the city at 3000. In both cases jfID is
 * back at 0 and the dialog is closed.
 */
package alriza.renzhedazhanjiangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;
import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class ReviveTest {
	@After
	public void unpaid() {
		// The paid flag is static in Purchase, so it is cleared after each test, or a paid test
		// would make later ones pay too.
		Purchase.setPaidForTest(false);
	}

	AnimView fallen() throws Exception {
		AnimView v = TestGame.start(null);
		v.startGate(1);
		v.player_city_hp = 0;
		TestGame.frames(v, 1);
		return v;
	}

	@Test
	public void anUnpaidReviveLosesTheLevel() throws Exception {
		AnimView v = fallen();
		assertTrue(ShadowToast.getTextOfLatestToast().contains(Purchase.getReason(Purchase.INIT_OK)));
		assertEquals(2, v.state);
		assertEquals(0, SurfaceViewActivity.jfID);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		TestGame.tap(v, 240, 400);
		assertEquals(0, v.state);
	}

	@Test
	public void aPaidReviveRefillsTheCityAndTheBattleGoesOn() throws Exception {
		Purchase.setPaidForTest(true);
		AnimView v = fallen();
		assertEquals(1, v.state);
		assertEquals(3000, v.player_city_hp);
		assertEquals(0, SurfaceViewActivity.jfID);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
