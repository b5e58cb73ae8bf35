/*
 * Checks which of AnimView.music's players sounds at each step: the menu music loops and stops and
 * restarts with the activity, and a board swap, a summon and a soldier's Hit each start their own
 * index. playing() reads every player and then pauses them all, so each check sees only the sounds
 * started since the last one.
 */
package alriza.main.Cynos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alriza.renzhedazhanjiangshi.Player;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;
import alriza.renzhedazhanjiangshi.TestGame;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	/** The one sound playing (-1 for none, -2 for more than one); all are stopped after. */
	int playing() {
		int on = -1;
		for (int i = 0; i < AnimView.music.length; i++) {
			if (AnimView.music[i].mMediaMusic.isPlaying()) {
				// The first playing index is kept, and a second one turns the result into -2 for
				// good.
				on = on == -1 ? i : -2;
			}
			AnimView.music[i].pauseSound();
		}
		return on;
	}

	@Test
	public void menuMusicLoopsAndASwapASummonAndAnAttackPlayTheirOwnSound() throws Exception {
		AnimView v = TestGame.start(null);
		assertTrue(AnimView.music[21].mMediaMusic.isLooping());
		TestGame.controller.pause();
		assertEquals(-1, playing());
		TestGame.controller.resume();
		assertEquals(21, playing());
		v.startGate(1);
		TestGame.frames(v, 60);
		// Called only to silence what the level start began, so the swap check below starts from
		// nothing.
		playing();
		AnimView.kuai.rightMove(24);
		assertEquals(0, playing());
		AnimView.Magic_num = 1000;
		v.summon(0);
		assertEquals(4, playing());
		Player p = (Player) AnimView.spirit_player.lastElement();
		p.player_x = AnimView.NPC_CITY_X - 40;
		AnimView.s_imx = 720;
		p.Hit();
		assertEquals(13, playing());
	}
}
