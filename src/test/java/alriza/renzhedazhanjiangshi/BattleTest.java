/*
 * Battle tests that run the real game loop headless through TestGame. Each test sets the static
 * AnimView fields it relies on (Magic_num, player_money, the spirit_player and spirit_npc vectors)
 * itself, puts units at chosen x positions on LANE_Y, runs a counted number of frames and checks
 * the resulting hp, money, state or save. level2 is the common start: menu, then gate 1 on an
 * empty drawKuai board.
 */
package alriza.renzhedazhanjiangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alriza.kuai.drawKuai;
import alriza.main.Cynos.RecordStore;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	AnimView v;

	/**
	 * The tap at (240, 260) is expected to start gate 1 once gate_open is 1, and the asserts stop
	 * the test here if the menu no longer does that.
	 */
	void level2() throws Exception {
		v = TestGame.start(null);
		v.gate_open = 1;
		TestGame.tap(v, 240, 260);
		assertEquals(1, v.state);
		assertEquals(1, AnimView.gate);
		// an empty board: coins then come from zombies alone
		AnimView.kuai = new drawKuai();
	}

	@Test
	public void soldiersAndZombiesFightAndCoinsArrive() throws Exception {
		level2();
		AnimView.Magic_num = 1000;
		// Summon button t sits at x = t * 80 + 40 on row 430, so t = 2 is tapped at x 200 and must
		// cost 150.
		int[] cost = { 100, 150, 150, 200, 250 };
		for (int t = 0; t < 5; t++) {
			int before = AnimView.Magic_num;
			TestGame.tap(v, t * 80 + 40, 430);
			assertEquals(before - cost[t], AnimView.Magic_num);
			assertEquals(t, ((Player) AnimView.spirit_player.lastElement()).player_type);
		}
		// Index 0 is already taken before any summon (the list has size 1 in aSummonIsRefused), so
		// index 1 is the first summoned soldier, the type-0 one.
		Player blade = (Player) AnimView.spirit_player.elementAt(1);
		int money = AnimView.player_money, hits = 0;
		// Stops at the first frame in which coins arrive, or after 1500 frames; hits keeps the
		// largest hitnums size seen on the way.
		for (int i = 0; i < 1500 && AnimView.player_money == money; i++) {
			TestGame.frames(v, 1);
			hits = Math.max(hits, v.hitnums.size());
		}
		// The soldier passes if it got more than 20 px beyond PLAYER_CITY_X or was removed.
		assertTrue(blade.player_x > AnimView.PLAYER_CITY_X + 20 || blade.del);
		assertTrue(hits > 0);
		assertTrue(AnimView.player_money > money);
		// A 200 px drag to the left is expected to leave s_imx at 200.
		v.pointerPressed(300, 200);
		v.pointerDragged(100, 200);
		assertEquals(200, AnimView.s_imx);
	}

	@Test
	public void aSummonIsRefusedWhenEnergyIsShort() throws Exception {
		level2();
		// One short of the 100 that the first button costs, so neither the energy nor the list may
		// change.
		AnimView.Magic_num = 99;
		TestGame.tap(v, 40, 430);
		assertEquals(99, AnimView.Magic_num);
		assertEquals(1, AnimView.spirit_player.size());
	}

	@Test
	public void aZombieHitsTheCityAndTheShieldComesOnce() throws Exception {
		level2();
		v.player_city_hp = 1000;
		// A type-0 zombie 40 px ahead of the city: one frame costs the city 24 hp and turns the
		// shield on; the 240 frames after that cost nothing, and 60 more end the shield and let
		// hits land again.
		AnimView.spirit_npc.addElement(new Npc(v.npc_img[0], AnimView.PLAYER_CITY_X + 40, AnimView.LANE_Y, 0, 0, v));
		TestGame.frames(v, 1);
		assertEquals(1000 - 24, v.player_city_hp);
		assertTrue(v.show_city_wudi);
		TestGame.frames(v, 240);
		assertEquals(1000 - 24, v.player_city_hp);
		TestGame.frames(v, 60);
		assertFalse(v.show_city_wudi);
		assertTrue(v.player_city_hp < 1000 - 24);
	}

	@Test
	public void theEnemyCityFallingWinsAndOpensTheNextLevel() throws Exception {
		// Creating and then deleting the temp file gives an unused path, so the game starts with
		// no save.
		File save = File.createTempFile("rms", ".db");
		save.delete();
		v = TestGame.start(save);
		v.startGate(0);
		v.npc_city_hp = 30;
		// The enemy city is at 30 hp with a type-0 soldier 45 px short of it; within 40 frames the
		// win is expected (state 3), gate 1 opened and 1 stored as the first saved int.
		AnimView.spirit_player.addElement(new Player(v.player_img[0], AnimView.NPC_CITY_X - 45, AnimView.LANE_Y, 0, 0, v));
		TestGame.frames(v, 40);
		assertEquals(3, v.state);
		assertEquals(1, v.gate_open);
		RecordStore rms = new RecordStore();
		rms.open(save.getAbsolutePath());
		assertEquals(1, rms.getValuesToInt()[0]);
		TestGame.tap(v, 240, 400);
		assertEquals(0, v.state);
		TestGame.tap(v, 240, 260);
		assertEquals(1, AnimView.gate);
	}

	@Test
	public void aDeadZombiesCoinAddsItsValueOnArrival() throws Exception {
		level2();
		// A type-2 zombie with hp 0 drops one coin within 40 frames; the money changes only once
		// that coin arrives and leaves golds, and then by 30.
		Npc n = new Npc(v.npc_img[2], 600, AnimView.LANE_Y, 0, 2, v);
		n.hp = 0;
		AnimView.spirit_npc.addElement(n);
		int money = AnimView.player_money;
		TestGame.frames(v, 40);
		assertEquals(1, v.golds.size());
		assertEquals(money, AnimView.player_money);
		for (int i = 0; i < 200 && v.golds.size() > 0; i++) {
			TestGame.frames(v, 1);
		}
		assertEquals(money + 30, AnimView.player_money);
	}

	@Test
	public void aSelfDestructZombieHitsEachSoldierInReachOnce() throws Exception {
		level2();
		Player first = new Player(v.player_img[0], 600, AnimView.LANE_Y, 0, 0, v);
		Player second = new Player(v.player_img[0], 600, AnimView.LANE_Y, 0, 0, v);
		first.hp = second.hp = 500;
		AnimView.spirit_player.addElement(first);
		AnimView.spirit_player.addElement(second);
		// The zombie stands 10 px from two soldiers at the same x; one frame must take npc_act
		// from each exactly once and set npc_state to 2.
		Npc n = new Npc(v.npc_img[2], 610, AnimView.LANE_Y, 0, 2, v);
		AnimView.spirit_npc.addElement(n);
		TestGame.frames(v, 1);
		assertEquals(500 - n.npc_act, first.hp);
		assertEquals(500 - n.npc_act, second.hp);
		assertEquals(2, n.npc_state);
	}

	@Test
	public void aLongBladeInARageStrikes() throws Exception {
		level2();
		// Index 5 * 5 + 4, that is 29, is set to 5 before the type-5 soldier is built; one frame
		// against a type-3 zombie 60 px ahead must put it in state 4.
		v.levelup_level[5 * 5 + 4] = 5;
		Player p = new Player(v.player_img[5], 600, AnimView.LANE_Y, 0, 5, v);
		p.hp = 1000;
		AnimView.spirit_player.addElement(p);
		Npc n = new Npc(v.npc_img[3], 660, AnimView.LANE_Y, 0, 3, v);
		n.hp = 5000;
		AnimView.spirit_npc.addElement(n);
		TestGame.frames(v, 1);
		assertEquals(4, p.player_state);
		TestGame.frames(v, 40);
		assertTrue(n.hp < 5000);
	}
}
