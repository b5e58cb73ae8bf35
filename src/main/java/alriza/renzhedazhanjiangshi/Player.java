/*
 * Each unit on the player's side walks right, fights the first enemy ahead and draws itself with
 * an HP bar and effect overlays. The constructor builds per-type stat tables from the game's base
 * values and upgrade levels, then applies global level-ups. Each tick, update() advances the frame
 * counter and position, Gamecore() acts on the current state, and Hit() looks for a target. States
 * run walk (0) → attack (1) or rage (4) → cooldown (3) → walk, with 2 ending in deletion. Timing
 * relies on player_fream, which setState() resets on every change.
 */
package alriza.renzhedazhanjiangshi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import alriza.main.Cynos.Common;

public class Player {

	public int player_type, player_col;
	public float player_mx;
	public float player_x, player_y;
	public float target_x;

	public int hp, player_act;
	public int hit_x;
	public int player_my;
	public int player_state;

	Bitmap player_img[];

	public int player_id;
	public int player_hit_type;
	public int hitTime;
	public boolean hit_state;
	public boolean del;
	public int hp_time;
	public boolean update_no;
	public int player_newcheck = 0;
	/**
	 * Frame counts per sprite sheet, indexed [type][state]; they slice the sheet into horizontal
	 * frames and fix when an animation ends.
	 */
	public int[][] fream = { { 8, 8, 9, 8, 13 }, { 8, 7, 8, 8, 7 },
			{ 8, 8, 8, 8, 8 }, { 8, 6, 8, 8, 6 }, { 8, 11, 8, 8, 11 },
			{ 8, 10, 9, 8, 10 } };
	public int[] player_menu_act = { 40, 10, 20, 100, 10, 20 };
	public int[] player_menu_hp = { 40, 80, 30, 30, 20, 30 };
	public int[] magic_type = { 1, 2, 0, 5, 3, 4 };
	public int[] player_menu_hit = { 50, 30, 300, 40, 250, 200 };
	public int[] player_menu_hittime = { 15, 15, 15, 40, 15, 20 };
	public String[] name = { "刀兵", "远程兵", "盾兵", "医疗兵", "炸弹兵", "长刀兵" };
	public float[] player_menu_move = { 2.5f, 1.7f, 2f, 3.5f, 1.6f, 1.8f };
	public int player_hittime;
	/**
	 * Shared game view; the constructor reads its upgrade tables, and it supplies the pause flag
	 * and upgrade levels during play.
	 */
	SurfaceViewActivity.AnimView Game;

	public Player(Bitmap[] img, float x, float y, int player_hit_type,
			int player_type, SurfaceViewActivity.AnimView Game) {
		player_x = x;
		this.player_hit_type = player_hit_type;
		player_y = y;
		player_img = img;
		// Slot 3 (cooldown) reuses the walking sheet, so a unit between strikes is drawn as if
		// walking.
		player_img[3] = player_img[0];
		this.player_type = player_type;
		this.Game = Game;
		//大量数组存放
		for (int i = 0; i < player_menu_act.length; i++) {
			// Game.player_menu stores base stats in rows of six: attack 0–5, HP 6–11, range 12–17,
			// cooldown 18–23, speed 24–29. levelup_level uses five slots per type: +1 is attack
			// level, +2 HP level, +4 proc chance level.
			if (Game.levelup_level[i * 5 + 1] == 0) {
				player_menu_act[i] = (int) Game.player_menu[i];
			} else {
				// Level L picks column i of row L-1 in magic_level, taking rows as half its
				// length. With 24 entries, type 2 at level 2 reads index 2 + 1*12 = 14.
				int num = i + (Game.levelup_level[i * 5 + 1] - 1) * Game.magic_level.length/2;
				player_menu_act[i] = (int) Game.player_menu[i]
						+ Game.magic_level[num];
				Log.e("", ("ab" + num + "," + (int) Game.player_menu[i]) + ","
						+ Game.magic_level[num]);
			}
		}
		for (int i = 0; i < player_menu_hp.length; i++) {
			if (Game.levelup_level[i * 5 + 2] == 0) {
				player_menu_hp[i] = (int) Game.player_menu[i + 6];
			} else {
				int num = i + 6 + (Game.levelup_level[i * 5 + 2] - 1)
						* Game.magic_level.length/2;

				player_menu_hp[i] = (int) Game.player_menu[i + 6]
						+ Game.magic_level[num];
				Log.e("", ("bc" + num + "," + (int) Game.player_menu[i + 6])
						+ "," + Game.magic_level[num]);
			}
		}
		for (int i = 0; i < player_menu_hit.length; i++) {
			if (i == 1) {
				// Only type 1 gets a range bonus, 40 per level in slot 9 (its +4 slot). At level 2
				// that adds 80.
				player_menu_hit[i] = (int) Game.player_menu[i + 12]
						+ Game.levelup_level[9] * 40;
			} else {
				player_menu_hit[i] = (int) Game.player_menu[i + 12];}
		}
		for (int i = 0; i < player_menu_hittime.length; i++) {
			player_menu_hittime[i] = (int) Game.player_menu[i + 18];
		}
		for (int i = 0; i < player_menu_move.length; i++) {
			player_menu_move[i] = Game.player_menu[i+24];
		}
		// Type 99 borrows type 0's table row for its lookups.
		if (player_type == 99) {
			player_type = 0;
		}
		hit_x = player_menu_hit[player_type];
		player_mx = player_menu_move[player_type];
		hp = player_menu_hp[player_type];
		player_act = player_menu_act[player_type];
		player_hittime = player_menu_hittime[player_type];
		if (this.player_type == 99) {
			hp = 10000;
		}
		// Each global level raises attack and HP once.
		for (int i = 0; i < Game.levelup; i++) {
			levelup(0);
			levelup(1);
		}
	}

	/**
	 * Raises the stat by 3/5, rounding down (40 → 40 + 24 = 64). It writes the result back into
	 * the table so the HP bar and heal cap use the new maximum.
	 */
	public void levelup(int type) {
		switch (type) {
		case 0:
			player_act += (player_act * 3) / 5;
			player_menu_act[player_type == 99 ? 0 : player_type] = player_act;
			break;
		case 1:
			hp += (hp * 3) / 5;
			player_menu_hp[player_type == 99 ? 0 : player_type] = hp;
			break;
		}
	}

	/**
	 * Restarts the hit flash that drawHit shows.
	 */
	public void setHit() {
		hitTime = 0;

	}

	/**
	 * The flash lasts 11 ticks and cycles the three frames of the behit sheet every 4 ticks.
	 * hitTime keeps counting afterward, so nothing is drawn until setHit resets it.
	 */
	public void drawHit(Canvas canvas) {
		hitTime++;
		if (hitTime < 12) {
			SurfaceViewActivity.AnimView.drawImage4(canvas, SurfaceViewActivity.AnimView.behit, player_x
					- SurfaceViewActivity.AnimView.s_imx - SurfaceViewActivity.AnimView.behit.getWidth() / 3 / 2, player_y
					- SurfaceViewActivity.AnimView.behit.getHeight(), SurfaceViewActivity.AnimView.behit.getWidth() / 3, -1, hitTime / 4 % 3
					* SurfaceViewActivity.AnimView.behit.getWidth() / 3, 0);
		}
	}

	public void draw(Canvas canvas) {
		// Type 99 is never drawn.
		if (player_type != 99) {

			// Holds two (dx, dy) pairs per type; player_newcheck picks the pair, so the index is
			// type*4 + newcheck*2.
			int[] xy = { 0, 5, 0, 35, 0, 10, 0, 0, 0, 40, 0, 35, 0, 25, 0, 27, 0, 8, 0, 14, 0, 30, 0, 32 };
			SurfaceViewActivity.AnimView.drawImage4(canvas, SurfaceViewActivity.AnimView.yinying_img, player_x
					- SurfaceViewActivity.AnimView.yinying_img.getWidth() / 3 - SurfaceViewActivity.AnimView.s_imx, player_y
					- SurfaceViewActivity.AnimView.yinying_img.getHeight() / 2 - 3, -1, -1, 0, 0);
			drawShuxing(canvas, 0);
			// Frame width is the sheet width divided by fream[type][state], and the frame shown is
			// player_fream/4 modulo that count.
			SurfaceViewActivity.AnimView.drawImage4(canvas, player_img[player_state], xy[player_type * 4 + player_newcheck * 2]
					+ player_x - player_img[player_state].getWidth() / fream[player_type][player_state] / 2 - SurfaceViewActivity.AnimView.s_imx, xy[player_type * 4 + player_newcheck * 2 + 1] + player_y
					- player_img[player_state].getHeight(), player_img[player_state].getWidth()
					/ fream[player_type][player_state], player_img[player_state].getHeight(), player_fream / 4
					% fream[player_type][player_state]
					* player_img[player_state].getWidth()
					/ fream[player_type][player_state], 0);
			float hp_bar_y = player_y - player_img[player_state].getHeight() - 20;
			// Clamps the bar to the top edge when a tall sprite stands high on screen.
			if (hp_bar_y < 0) {
				hp_bar_y = 0;
			}
			SurfaceViewActivity.AnimView.drawImage4(canvas, SurfaceViewActivity.AnimView.ui_img[51], player_x - SurfaceViewActivity.AnimView.s_imx
					- SurfaceViewActivity.AnimView.ui_img[51].getWidth() / 2, hp_bar_y, -1, -1, 0, 0);
			// The fill width scales with current HP over table maximum. For example, 20 of 40 HP
			// on a 60-pixel bar gives 30.
			SurfaceViewActivity.AnimView.drawImage4(canvas, SurfaceViewActivity.AnimView.ui_img[52], player_x - SurfaceViewActivity.AnimView.s_imx
					- SurfaceViewActivity.AnimView.ui_img[51].getWidth() / 2, hp_bar_y, (hp * SurfaceViewActivity.AnimView.ui_img[52].getWidth())
					/ player_menu_hp[player_type], -1, 0, 0);
			// The second overlay shows for the first 100 ticks of the 800-tick buff. In that
			// window drawShuxing runs twice per draw, so the counter drops by 2 each frame.
			if (shuxing_index > 700) {
				drawShuxing(canvas, 1);
			}
			drawZhiyu(canvas);
			drawHit(canvas);
		}
	}

	public boolean zhiyu;
	public int zhiyu_index, shuxing_index;

	public void setZhiyu() {
		zhiyu = true;
		zhiyu_index = 0;
	}

	/**
	 * Plays six frames of 5 ticks each, 30 ticks in all, then turns itself off.
	 */
	public void drawZhiyu(Canvas canvas) {
		if (zhiyu) {
			SurfaceViewActivity.AnimView.drawImage4(
					canvas,
					SurfaceViewActivity.AnimView.zhiyu[zhiyu_index / 5],
					(player_x - SurfaceViewActivity.AnimView.zhiyu[zhiyu_index / 5].getWidth() / 2)
							- SurfaceViewActivity.AnimView.s_imx,
					(player_y - SurfaceViewActivity.AnimView.zhiyu[zhiyu_index / 5]
							.getHeight()), -1, -1, 0, 0);
			zhiyu_index++;
			if (zhiyu_index / 5 == 6) {
				zhiyu_index = 0;
				zhiyu = false;
			}
		}
	}

	/**
	 * Starts the buff timer. While it is non-zero, Gamecore adds half of player_act to each
	 * strike.
	 */
	public void setShuxing() {
		shuxing_index = 800;
	}

	/**
	 * Counts the buff down once per call. Type 0 draws a vertical 3-frame sheet under the sprite,
	 * and type 1 draws a horizontal 4-slot sheet above it.
	 */
	public void drawShuxing(Canvas canvas, int type) {
		if (shuxing_index <= 0) {
			shuxing_index = 0;
		} else {
			shuxing_index--;
			switch (type) {
			case 0:
				SurfaceViewActivity.AnimView.drawImage4(
						canvas,
						SurfaceViewActivity.AnimView.shuxing[1],
						(player_x - SurfaceViewActivity.AnimView.shuxing[1].getWidth() / 2)
								- SurfaceViewActivity.AnimView.s_imx,
						(player_y - SurfaceViewActivity.AnimView.shuxing[1]
								.getHeight() / 3 / 2), -1,
						(SurfaceViewActivity.AnimView.shuxing[1].getHeight() / 3), 0,
						(shuxing_index / 5 % 3)
								* SurfaceViewActivity.AnimView.shuxing[1].getHeight()
								/ 3);
				break;
			case 1:
				SurfaceViewActivity.AnimView.drawImage4(
						canvas,
						SurfaceViewActivity.AnimView.shuxing[0],
						(player_x - SurfaceViewActivity.AnimView.shuxing[0].getWidth() / 4 / 2)
								- SurfaceViewActivity.AnimView.s_imx,
						(player_y - SurfaceViewActivity.AnimView.shuxing[0]
								.getHeight()),
						SurfaceViewActivity.AnimView.shuxing[0].getWidth() / 4, -1,
						(shuxing_index / 5 % 3)
								* SurfaceViewActivity.AnimView.shuxing[0].getWidth() / 4,
						0);
				break;
			}
		}
	}

	public int player_fream;

	/**
	 * Setting the current state again does nothing, so a running animation is not restarted. A
	 * change always resets player_fream to 0.
	 */
	public void setState(int state) {
		if (state != player_state) {
			player_state = state;
			player_fream = 0;
			switch (state) {
			case 0:
				player_mx = player_menu_move[player_type];
				break;
			case 1:
				// The attack sound plays only when the unit is within the visible span. Case 1
				// then falls through to stop movement like states 2–4.
				if (player_x <= SurfaceViewActivity.AnimView.s_imx + SurfaceViewActivity.AnimView.mScreenWidth) {
					SurfaceViewActivity.AnimView.createMusic(SurfaceViewActivity.AnimView.music, player_type + 13, false);
				}
			case 2:
			case 3:
			case 4:
				player_mx = 0;
				break;
			}
		}
	}

	public void Move() {
		if (player_type != 99) {
			player_x += player_mx;
			player_y += player_my;
		}
	}

	/**
	 * With update_no set, animation and movement freeze, but state logic and target checks still
	 * run. During cooldown (3), Hit is skipped so the unit cannot retarget.
	 */
	public void update() {
		if (Game.pause == false) {

			if (update_no == false) {
				player_fream++;
				Move();
			}
			Gamecore();
			if (player_state != 3) {
				Hit();
			}
			if (player_hittime != 0) {
				player_hittime--;
			}
		}

	}

	public void Gamecore() {
		int addact;
		switch (player_state) {
		case 0:
			break;
		case 1:
			addact = 0;
			if (shuxing_index != 0) {
				addact = player_act / 2;
			}
			// Each type spawns its strike on a fixed tick. Type 0 (8 frames) hits at 9 and ends at
			// tick 32. Type 4 (11 frames) hits at 13 and 29, aimed at target_x, and ends at 44.
			// Type 3 spawns nothing here, because its heal happens in addhp.
			switch (player_type) {
			case 0:
				if (player_fream == 9) {
					attack.newAtt(player_x + 50, player_y - 50, 50, 50, 0,
							player_act + addact, 0, 0, 0);
				}
				break;
			case 1:
				if (player_fream == 13) {
					attack.newAtt(player_x + 25, player_y - 50, 25, 50, 0,
							player_act + addact, 1, 0, 0);
				}
				break;
			case 2:
				if (player_fream == 13) {
					attack.newAtt(player_x + 50, player_y - 50, 50, 50, 0,
							player_act + addact, 0, 0, 0);
				}
				break;
			case 3:
				break;
			case 4:
				if (player_fream == 13) {
					attack.newAtt(player_x + 25, player_y - 50, 25, 50, 0,
							player_act + addact, 2, target_x, player_y);
				}
				if (player_fream == 29) {
					attack.newAtt(player_x + 25, player_y - 50, 25, 50, 0,
							player_act + addact, 2, target_x, player_y);
				}
				break;
			case 5:
				if (player_fream == 13) {
					attack.newAtt(player_x + 50, player_y - 50, 50, 50, 0,
							player_act + addact, 0, 0, 0);
				}
				if (player_fream == 29) {
					attack.newAtt(player_x + 50, player_y - 50, 50, 50, 0,
							player_act + addact, 0, 0, 0);
				}
				break;
			}
			// When the swing ends, the unit enters cooldown. Clearing hit_state allows the next
			// target and heal search.
			if (getEndanim()) {

				setState(3);
				hit_state = false;
				player_hittime = player_menu_hittime[player_type];
			}
			break;
		case 2:
			if (getEndanim()) {
				del = true;
			}
			break;
		case 3:
			// Hit runs right away so a unit whose cooldown ended can attack again this tick
			// instead of taking a walking step first.
			if (player_hittime == 0) {
				setState(0);
				Hit();
			}
			break;
		case 4:// 狂暴
			// The end is checked before the strikes. fream[0][4] = 13 ends at tick 52 and
			// fream[5][4] = 10 at tick 40, both after the hits at 9 and 33.
			if (getEndanim()) {

				setState(3);
				hit_state = false;
				player_hittime = player_menu_hittime[player_type];
			}
			addact = 0;
			if (shuxing_index != 0) {
				addact = player_act / 2;
			}
			if (player_type == 0 || player_type == 5) {
				if (player_fream == 9) {
					attack.newAtt(player_x + 50, player_y - 50, 50, 50, 0,
							player_act + addact, 0, 0, 0);
				}
				if (player_fream == 33) {
					attack.newAtt(player_x + 50, player_y - 50, 50, 50, 0,
							player_act + addact, 0, 0, 0);
				}

			}
			break;
		}
	}

	/**
	 * The animation ends once player_fream/4 reaches the frame count, so after count*4 ticks.
	 */
	public boolean getEndanim() {
		return player_type > fream.length
				|| player_state > fream[player_type].length
				|| player_fream / 4 == fream[player_type][player_state];

	}

	public void aoe(int k, float x) {
		for (int i = k + 1; i < SurfaceViewActivity.AnimView.spirit_npc.size(); i++) {
			Npc s = (Npc) SurfaceViewActivity.AnimView.spirit_npc.elementAt(i);

			if (s.npc_hit_type == player_hit_type) {

				if (s.npc_x > player_x) {
					if (Math.abs(x - s.npc_x) <= 50) {
						int hp = s.hp;
					}
				}
			}
		}
	}

	/**
	 * Heals the first damaged ally on the same side within hit_x, and only while walking.
	 * setState(1) then changes the state, so later allies in the loop are skipped. The heal is
	 * player_act*10, capped at the ally's maximum. With slot 19 at level L there is an L*20
	 * percent chance, via Common.getRandom(100), of a full heal instead.
	 */
	public boolean addhp() {
		if (hit_state == false) {
			for (int i = 0; i < SurfaceViewActivity.AnimView.spirit_player.size(); i++) {
				Player s = (Player) SurfaceViewActivity.AnimView.spirit_player.elementAt(i);
				if (s.player_type != 99) {
					if (s.hp != s.player_menu_hp[s.player_type]) {
						if (s.player_hit_type == player_hit_type) {
							if (Math.abs(s.player_x - player_x) <= hit_x) {
								if (player_state == 0) {
									boolean maxhp = false;
									if (Game.levelup_level[9 + 10] != 0) {
										int randomhp = Game.levelup_level[9 + 10] * 20;

										if (Common.getRandom(100) < randomhp) {
											maxhp = true;
										}
									}
									setState(1);
									s.hp += player_act * 10;
									s.setShuxing();
									if (maxhp) {
										s.hp = s.player_menu_hp[s.player_type];
									}
									s.sethp();
									if (s.hp > s.player_menu_hp[s.player_type]) {
										s.hp = s.player_menu_hp[s.player_type];
									}
									hit_state = true;
								}
							}
						}
					}
				}
			}
		}
		// A true result means the healer is busy, so Hit does not search for an enemy.
		return hit_state;
	}

	public void sethp() {
		hp_time = 0;
	}

	public void Hit() {
		boolean addhp = false;
		if (player_type != 99) {
			if (player_type == 3) {
				addhp = addhp();

			}
			if (addhp == false) {
				for (int i = 0; i < SurfaceViewActivity.AnimView.spirit_npc.size(); i++) {

					Npc s = (Npc) SurfaceViewActivity.AnimView.spirit_npc.elementAt(i);
					if (s.npc_hit_type == player_hit_type) {

						// Only enemies to the right count, since units advance by adding
						// player_mx.
						if (s.npc_x > player_x) {
							if (Math.abs(player_x - s.npc_x) <= hit_x && s.hp > 0) {
								if (player_state == 0) {
									boolean maxact = false;
									
									// Only types 0 and 5 can proc rage. At level 2 the chance is
									// 40 percent, and state 4 then replaces the state 1 just set.
									if (Game.levelup_level[player_type * 5 + 4] != 0&&(player_type==0||player_type==5)) {
										
										int randomhp = Game.levelup_level[player_type * 5 + 4] * 20;

										if (Common.getRandom(100) < randomhp) {
											maxact = true;
										}
									}
									setState(1);
									if (maxact) {
										setState(4);
									}
									target_x = s.npc_x;
									if (player_type == 4) {
										aoe(i, s.npc_x);
									}
									
									hit_state = true;
								}
							} else {
								// No enemy is in range, so a unit that is attacking or in
								// cooldown, but not mid-strike, goes back to walking. A dying unit
								// (2) is left alone.
								if (player_state != 0 && player_state != 2) {
									if (hit_state == false) {
										setState(0);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public void del() {
		del = true;
	}
}
