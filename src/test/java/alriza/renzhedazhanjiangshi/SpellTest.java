/*
 * Spell tests on gate 1 with type-3 zombies placed by zombie(). The spell buttons are at x 440:
 * heal at y 520 costs 300, earth at 630 costs 400, and lightning at 740 costs 500; each is checked
 * for its energy cost, which zombies it reaches and by how much, and for being refused when
 * Magic_num is short. attack.at holds the live spell effects.
 */
package alriza.renzhedazhanjiangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;

@RunWith(RobolectricTestRunner.class)
public class SpellTest {
	AnimView v;

	Npc zombie(float x, int hp) throws Exception {
		// JUnit makes a new instance per test, so the first zombie() call of each test starts the
		// game.
		if (v == null) {
			v = TestGame.start(null);
			v.startGate(1);
		}
		Npc n = new Npc(v.npc_img[3], x, AnimView.LANE_Y, 0, 3, v);
		n.hp = hp;
		AnimView.spirit_npc.addElement(n);
		return n;
	}

	@Test
	public void healEarthAndLightningAreCast() throws Exception {
		// Lightning must take only the zombie at x 300 and leave the one at 420 alone; earth then
		// takes 100 from the far one.
		Npc near = zombie(300, 200), far = zombie(420, 200);
		AnimView.Magic_num = 1000;
		TestGame.tap(v, 40, 430);
		Player p = (Player) AnimView.spirit_player.lastElement();
		p.hp = 1;
		TestGame.tap(v, 440, 520);
		// 100 for the summon plus 300 for the heal.
		assertEquals(1000 - 100 - 300, AnimView.Magic_num);
		assertEquals(p.player_menu_hp[0], p.hp);
		assertTrue(p.zhiyu);
		AnimView.Magic_num = 1000;
		TestGame.tap(v, 440, 740);
		assertEquals(500, AnimView.Magic_num);
		TestGame.frames(v, 1);
		assertTrue(near.hp <= 0);
		assertEquals(200, far.hp);
		TestGame.tap(v, 440, 630);
		assertEquals(100, AnimView.Magic_num);
		TestGame.frames(v, 1);
		assertEquals(100, far.hp);
	}

	@Test
	public void aSpellIsRefusedWhenEnergyIsShort() throws Exception {
		Npc n = zombie(300, 200);
		AnimView.Magic_num = 499;
		TestGame.tap(v, 440, 740);
		TestGame.frames(v, 1);
		assertEquals(499, AnimView.Magic_num);
		assertEquals(200, n.hp);
		assertEquals(0, attack.at.size());
	}

	@Test
	public void earthHitsWhileItLastsWithoutBeingUsedUp() throws Exception {
		Npc n = zombie(300, 5000);
		AnimView.Magic_num = 400;
		TestGame.tap(v, 440, 630);
		TestGame.frames(v, 5);
		assertEquals(4500, n.hp);
		assertFalse(((attack) attack.at.firstElement()).del);
		TestGame.frames(v, 20);
		assertEquals(5000 - 16 * 100, n.hp);
		assertEquals(0, attack.at.size());
	}

	@Test
	public void lightningIsUsedUpByItsFirstZombie() throws Exception {
		Npc a = zombie(300, 200), b = zombie(300, 200);
		AnimView.Magic_num = 500;
		TestGame.tap(v, 440, 740);
		TestGame.frames(v, 1);
		// Lightning takes 999 from the first zombie and is then used up, so the second, at the
		// same x, keeps 200.
		assertEquals(200 - 999, a.hp);
		assertEquals(200, b.hp);
	}

	@Test
	public void afterAllHealBringsAShieldBackToItsRaisedHp() throws Exception {
		v = TestGame.start(null);
		AnimView.player_money = 500;
		TestGame.tap(v, 240, 635);
		TestGame.tap(v, 140, 685);
		assertEquals(1, v.levelup);
		TestGame.tap(v, 340, 685);
		TestGame.tap(v, 100, 260);
		AnimView.Magic_num = 1000;
		TestGame.tap(v, 200, 430);
		Player p = (Player) AnimView.spirit_player.lastElement();
		assertEquals(48, p.hp);
		p.hp = 1;
		TestGame.tap(v, 440, 520);
		assertEquals(48, p.hp);
	}
}
