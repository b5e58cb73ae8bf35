/*
 * Shop tests: shop() starts the game with the given coins and taps (240, 635) to reach state 4.
 * The tests then tap item positions and check player_money and levelup_level, that a level started
 * afterwards gives soldiers the bought values, that coins and upgrades come back from the save
 * file after a restart, and that the game runs with no save at all.
 */
package alriza.renzhedazhanjiangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import alriza.main.Cynos.RecordStore;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	AnimView shop(File save, int money) throws Exception {
		AnimView v = TestGame.start(save);
		AnimView.player_money = money;
		TestGame.tap(v, 240, 635);
		assertEquals(4, v.state);
		return v;
	}

	@Test
	public void upgradesBoughtInTheShopMakeStrongerSoldiers() throws Exception {
		AnimView v = shop(null, 1000);
		// The two upgrades cost 200 together and take levelup_level[1] and [9] to 1 each; the
		// soldiers of the first two buttons must then show player_act 60 and hit_x 70.
		TestGame.tap(v, 145, 90);
		TestGame.tap(v, 385, 185);
		assertEquals(800, AnimView.player_money);
		assertEquals(1, v.levelup_level[1]);
		assertEquals(1, v.levelup_level[9]);
		TestGame.tap(v, 340, 685);
		assertEquals(0, v.state);
		TestGame.tap(v, 100, 260);
		AnimView.Magic_num = 1000;
		TestGame.tap(v, 40, 430);
		assertEquals(60, ((Player) AnimView.spirit_player.lastElement()).player_act);
		TestGame.tap(v, 120, 430);
		assertEquals(70, ((Player) AnimView.spirit_player.lastElement()).hit_x);
	}

	@Test
	public void aPurchaseIsRefusedShortOfCoinsOrAtTheTop() throws Exception {
		AnimView v = shop(null, 50);
		TestGame.tap(v, 145, 90);
		assertEquals(50, AnimView.player_money);
		assertEquals(0, v.levelup_level[1]);
		AnimView.player_money = 5000;
		// With levelup_level[1] at 2 and levelup at 3, neither tap may charge anything, while
		// (265, 90) charges 100.
		v.levelup_level[1] = 2;
		v.levelup = 3;
		TestGame.tap(v, 145, 90);
		TestGame.tap(v, 140, 685);
		assertEquals(5000, AnimView.player_money);
		assertEquals(2, v.levelup_level[1]);
		TestGame.tap(v, 265, 90);
		assertEquals(4900, AnimView.player_money);
	}

	@Test
	public void theSaveIsReadBackAfterARestart() throws Exception {
		File save = File.createTempFile("rms", ".db");
		save.delete();
		AnimView v = shop(save, 1000);
		TestGame.tap(v, 140, 685);
		// Buys for 500 and 100 and starts again with the same save, so 400 coins, levelup 1 and
		// levelup_level[12] 1 must be read back.
		TestGame.tap(v, 265, 280);
		v = TestGame.start(save);
		assertEquals(1000 - 500 - 100, AnimView.player_money);
		assertEquals(1, v.levelup);
		assertEquals(1, v.levelup_level[12]);
	}

	@Test
	public void withoutACardTheGamePlaysOnUnsaved() throws Exception {
		// The storage state is not set to mounted as TestGame.start sets it, and rms must then
		// stay null while buying and starting a level still work.
		RecordStore.RMS[0] = File.createTempFile("rms", ".db").getAbsolutePath();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(SurfaceViewActivity.class).setup();
		AnimView v = SurfaceViewActivity.mAnimView;
		assertNull(v.rms);
		AnimView.player_money = 300;
		TestGame.tap(v, 240, 635);
		TestGame.tap(v, 145, 90);
		assertEquals(200, AnimView.player_money);
		TestGame.tap(v, 340, 685);
		TestGame.tap(v, 100, 260);
		TestGame.frames(v, 5);
		assertEquals(1, v.state);
	}
}
