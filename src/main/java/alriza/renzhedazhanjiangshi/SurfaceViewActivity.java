/*
 * Runs a portrait, full-screen game in one SurfaceView, AnimView. A background thread redraws it
 * about every 40 ms, scaling a logical 480x800 screen to the real surface, and touches are scaled
 * back into the same coordinates. The view moves between the menu, a battle, the fail and win
 * screens, the shop, and a wait for a revive purchase. When the player's city falls, order(1) is
 * posted to the UI thread. A success message on smsOK then refills the city and resumes the
 * battle. Progress and money are written to a RecordStore, and most game state is static so that
 * other classes, such as the units and the tile board, can reach it.
 */
package alriza.renzhedazhanjiangshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.util.Vector;

import alriza.kuai.drawKuai;
import alriza.main.Cynos.Common;
import alriza.main.Cynos.Control;
import alriza.main.Cynos.Music;
import alriza.main.Cynos.RecordStore;
import alriza.main.Cynos.Text;
import alriza.main.Cynos.Tools;
import mm.purchasesdk.Purchase;

public class SurfaceViewActivity extends Activity {
	/**
	 * Static so that the smsOK handler and other classes can reach the single live view.
	 */
	public static AnimView mAnimView;
	/** 正在购买的道具，0 为无，1 为复活 */
	public static int jfID;
	/** 订购成功时 IAPListener 发消息 0 */
	public static Handler smsOK;
	/**
	 * Indexed by the id given to order. Slot 0 is empty because jfID 0 means that nothing is being
	 * bought.
	 */
	public String[] paycode = { "", "000000000001" };
	private Purchase purchase;
	private IAPListener mListener;
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mAnimView = new AnimView(this);
		setContentView(mAnimView);
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();
		// The listener exists before init is called, and order later reuses the same listener, so
		// results from both init and orders go through one object.
		purchase.init(this, mListener);
		// Runs on the main thread. Message 0 while jfID is 1 refills the player city to the
		// current level's starting value, city_hp[gate * 2], and returns to state 1. Every other
		// message only clears jfID, so the view stays in state 5.
		smsOK = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0 && jfID == 1) {
					// 复活：主城满血，战斗继续
					mAnimView.player_city_hp = mAnimView.city_hp[AnimView.gate * 2];
					mAnimView.setState(1);
				}
				jfID = 0;
			}
		};
	}

	public void order(int id) {
		// jfID is set before the order starts so that smsOK can tell which item a success message
		// belongs to.
		jfID = id;
		mProgressDialog = ProgressDialog.show(this, null, "正在订购...");
		// The progress dialog stays up until dismissProgressDialog is called.
		purchase.order(this, paycode[id], mListener);
	}

	public void dismissProgressDialog() {
		// The null check, together with clearing the field, makes repeated calls harmless.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stopLoop joins the render thread, so no frame is drawn after onPause returns. Music
		// index 21 is the looping menu track that setState(0) starts.
		mAnimView.stopLoop();
		AnimView.music[21].pauseSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAnimView.startLoop();
		// setState pauses track 21 in every state except 0, so the menu track is resumed only in
		// that state.
		if (mAnimView.state == 0) {
			AnimView.music[21].playSound(true);
		}
	}

	public static class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
		/** 逻辑屏幕大小，Control 只在类初始化时复制一次 */
		public static int mScreenWidth = 480;
		public static int mScreenHeight = 800;
		public static Paint mPaint = new Paint();
		/**
		 * Made translucent in the constructor and used to grey out summon and magic buttons the
		 * player cannot afford.
		 */
		static Paint dimPaint = new Paint();
		/** 战场镜头 x */
		public static int s_imx;
		/**
		 * Current level index, 0 to 8. It picks both city_hp entries (gate * 2 and gate * 2 + 1)
		 * and the spawn list level_id[gate].
		 */
		public static int gate;
		/**
		 * Energy that summon and magic spend. It starts at 0 each level.
		 */
		public static int Magic_num;
		public static int player_money;
		/** 本关剩余刷新次数 */
		public static int kuai_num;
		public static boolean MoveKuai;
		public static int teach_state;
		public static boolean showTeach;
		public static Music[] music = new Music[22];
		public static Vector spirit_player = new Vector();
		public static Vector spirit_npc = new Vector();
		public static Bitmap behit, yinying_img, hp_img;
		/**
		 * Only entries 0 to 29, 51 and 52 are loaded in the constructor.
		 */
		public static Bitmap[] ui_img = new Bitmap[53];
		public static Bitmap[] zhiyu = new Bitmap[6];
		public static Bitmap[] shuxing = new Bitmap[2];
		public static Bitmap[] feibiao = new Bitmap[2];
		public static Bitmap[] magic_img = new Bitmap[3];
		public static Bitmap[] map_img = new Bitmap[1];
		public static drawKuai kuai;

		/** 声音：与 music[] 下标一一对应 */
		int[] music_id = { R.raw.kuai_huan, R.raw.kuai_xiao3, R.raw.kuai_xiao4, R.raw.kuai_xiao5, R.raw.zhaohuan,
				R.raw.huifuxieliang, R.raw.jianyu, R.raw.n_act_0, R.raw.n_act_1, R.raw.n_act_2, R.raw.n_act_3,
				R.raw.xuanfeng, R.raw.shuxingtisheng, R.raw.p_act_0, R.raw.p_act_1, R.raw.p_act_2, R.raw.p_act_3,
				R.raw.p_act_4, R.raw.p_act_5, R.raw.game_finish, R.raw.game_fail, R.raw.fengmian };
		/**
		 * Raw files that Text.read_UTF_int reads as digit lists. Each digit is an enemy type used
		 * as an npc_img row.
		 */
		int[] level_id = { R.raw.level_0_0, R.raw.level_0_1, R.raw.level_0_2, R.raw.level_0_3, R.raw.level_0_4,
				R.raw.level_0_5, R.raw.level_0_6, R.raw.level_0_7, R.raw.level_0_8 };

		/** 兵种数值：攻击 0-5，血 6-11，射程 12-17，冷却 18-23，移动 24-29 */
		public float[] player_menu = { 40, 10, 20, 100, 10, 20, 40, 80, 30, 30, 20, 30, 50, 30, 300, 40, 250, 200,
				15, 15, 15, 40, 15, 20, 2.5f, 1.7f, 2f, 3.5f, 1.6f, 1.8f };
		/** 每关僵尸数值：攻击 0-3，血 4-7，射程 8-11，冷却 12-15，移动 16-19 */
		public float[][] npc_menu = {
				{ 20, 10, 60, 30, 100, 50, 10, 200, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f },
				{ 24, 12, 72, 36, 120, 60, 12, 240, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f },
				{ 28, 14, 84, 42, 140, 70, 14, 280, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f },
				{ 32, 16, 96, 48, 160, 80, 16, 320, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f },
				{ 36, 18, 108, 54, 180, 90, 18, 360, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f },
				{ 40, 20, 120, 60, 200, 100, 20, 400, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f },
				{ 44, 22, 132, 66, 220, 110, 22, 440, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f },
				{ 48, 24, 144, 72, 240, 120, 24, 480, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f },
				{ 52, 26, 156, 78, 260, 130, 26, 520, 50, 150, 10, 200, 10, 15, 1, 10, 2.5f, 2.1f, 3.5f, 1.7f } };
		/** 每关：主城血，敌城血 */
		public int[] city_hp = { 3000, 2000, 3000, 2500, 3000, 3000, 3000, 3500, 3000, 4000, 3000, 4500, 3000, 5000,
				3000, 5500, 3000, 6000 };
		/** 1 级加成：攻击 0-5，血 6-11；2 级加成：攻击 12-17，血 18-23 */
		public int[] magic_level = { 20, 5, 10, 50, 5, 10, 20, 40, 15, 15, 10, 15, 40, 10, 20, 100, 10, 20, 40, 80,
				30, 30, 20, 30 };
		/** 每兵种 5 格：+1 攻击等级，+2 血等级，+4 技能等级 */
		public int[] levelup_level = new int[30];
		/**
		 * Upgrade level bought through buy(-1, 3), at 500 * (level + 1) gold each.
		 */
		public int levelup;
		/**
		 * Count of cleared levels. The menu allows levels 0 through gate_open, capped at 8.
		 */
		public int gate_open;
		/**
		 * Indexed by unit type. The battle buttons for these costs sit 80 px apart, in the same
		 * order.
		 */
		public int[] soldier_cost = { 100, 150, 150, 200, 250, 300 };
		public int[] magic_cost = { 300, 400, 500 };
		/** Player 读取技能等级的兵种：0、1、3、5 */
		boolean[] has_skill = { true, true, false, true, false, true };

		/** 0 菜单，1 战斗，2 失败，3 胜利，4 商店，5 等待复活购买 */
		public int state;
		/**
		 * Recomputed every battle frame. True outside state 1 and while the tutorial card is
		 * shown.
		 */
		public boolean pause;
		public int player_city_hp, npc_city_hp;
		/**
		 * Blink counters. A city image is drawn only while its counter is even, and each battle
		 * frame lowers a positive counter by one.
		 */
		public int hitTime_p, hitTime_n;
		public boolean show_city_wudi;
		/**
		 * Frames left for the city shield. startGate sets it to 250, and it counts down only on
		 * unpaused frames while the shield shows.
		 */
		int wudi_time;
		/**
		 * Once set, the city is drawn with its alternative image until startGate clears the flag.
		 */
		boolean city_p, city_n;
		public static final int LANE_Y = 370;
		/**
		 * Positions in map coordinates. Screen positions subtract s_imx.
		 */
		public static final int PLAYER_CITY_X = 110, NPC_CITY_X = 1090;
		/**
		 * Slot 3 of each row is left null. The other four slots load p_type_slot images.
		 */
		Bitmap[][] player_img = new Bitmap[6][5];
		/**
		 * Only slots 0 to 2 of each row are loaded here, so slot 3 stays null.
		 */
		Bitmap[][] npc_img = new Bitmap[4][4];
		/**
		 * Spawn order for the level. It is cycled with a modulo, so it repeats once exhausted.
		 */
		int[] npc_list;
		int npc_index, npc_time;
		public Vector hitnums = new Vector();
		public Vector golds = new Vector();
		/**
		 * fream counts frames for blinking. touch_x keeps the last touch x so a drag can move the
		 * camera by the difference.
		 */
		int fream, touch_x;
		/**
		 * Null when opening the store failed. save then does nothing, and the game continues
		 * without saving.
		 */
		RecordStore rms;
		/**
		 * The money value last written. paint saves whenever player_money differs from it.
		 */
		int money_saved;
		SurfaceHolder mHolder;
		boolean mSurface;
		/**
		 * The render loop runs only while this field refers to its own thread, so nulling it ends
		 * the loop.
		 */
		Thread mThread;

		/**
		 * Loads every sound and bitmap on the calling thread, then reads the save and enters the
		 * menu. music_id must have at least music.length entries.
		 */
		public AnimView(Context context) {
			super(context);
			mHolder = getHolder();
			mHolder.addCallback(this);
			setFocusable(true);
			dimPaint.setAlpha(90);
			for (int i = 0; i < music.length; i++) {
				music[i] = new Music(context);
				music[i].initSound(music_id[i]);
			}
			for (int i = 0; i < 30; i++) {
				ui_img[i] = Tools.createBitmap("/ui_" + i);
			}
			ui_img[51] = Tools.createBitmap("/ui_51");
			ui_img[52] = Tools.createBitmap("/ui_52");
			map_img[0] = Tools.createBitmap("/map");
			behit = Tools.createBitmap("/behit");
			yinying_img = Tools.createBitmap("/yinying");
			hp_img = Tools.createBitmap("/hp");
			// All six slots decode the same image separately.
			for (int i = 0; i < zhiyu.length; i++) {
				zhiyu[i] = Tools.createBitmap("/zhiyu");
			}
			shuxing[0] = Tools.createBitmap("/shuxing_0");
			shuxing[1] = Tools.createBitmap("/shuxing_1");
			feibiao[0] = Tools.createBitmap("/feibiao_0");
			feibiao[1] = Tools.createBitmap("/feibiao_1");
			magic_img[1] = Tools.createBitmap("/magic_1");
			magic_img[2] = Tools.createBitmap("/magic_2");
			for (int t = 0; t < 6; t++) {
				for (int s = 0; s < 5; s++) {
					// Slot 3 is skipped on purpose, giving five per type with one gap.
					player_img[t][s] = s == 3 ? null : Tools.createBitmap("/p_" + t + "_" + s);
				}
			}
			for (int t = 0; t < 4; t++) {
				for (int s = 0; s < 3; s++) {
					npc_img[t][s] = Tools.createBitmap("/n_" + t + "_" + s);
				}
			}
			kuai = new drawKuai();
			load();
			setState(0);
		}

		/**
		 * replay comes first so that a sound already playing restarts from its start instead of
		 * carrying on.
		 */
		public static void createMusic(Music[] music, int id, boolean loop) {
			music[id].replay();
			music[id].playSound(loop);
		}

		public static void drawImage4(Canvas canvas, Bitmap pic, float x, float y, int w, int h, int sx, int sy) {
			// Every drawImage4 call shares the static mPaint, so changes to mPaint affect all of
			// them.
			Tools.drawImage5(canvas, pic, x, y, w, h, sx, sy, mPaint);
		}

		public static void drawImage2(Canvas canvas, Bitmap pic, float x, float y, int w, int h, int sx, int sy) {
			drawImage4(canvas, pic, x, y, w, h, sx, sy);
		}

		public static void showNum(Canvas canvas, Bitmap pic, int num, float x, float y, int w, int h, int dl, int index) {
			// Delegates to whichever board is current. startGate replaces kuai each level.
			kuai.showNum(canvas, pic, num, x, y, w, h, dl, index);
		}

		/**
		 * Only state 0 keeps the menu track. State 2 plays track 20 once and state 3 plays track
		 * 19 once. States 1, 4 and 5 only pause the menu music.
		 */
		public void setState(int s) {
			state = s;
			if (s == 0) {
				createMusic(music, 21, true);
			} else {
				music[21].pauseSound();
			}
			if (s == 2) {
				createMusic(music, 20, false);
			}
			if (s == 3) {
				createMusic(music, 19, false);
			}
		}

		public void setCity_p() {
			city_p = true;
		}

		public void setCity_n() {
			city_n = true;
		}

		/** 每关一次：主城无敌约 250 帧 */
		public void setWudi() {
			// Only raises the flag. paintBattle counts wudi_time down and hides the shield at 0.
			// After that this call does nothing until startGate resets the timer.
			if (wudi_time > 0) {
				show_city_wudi = true;
			}
		}

		public void createNum(float x, float y, int num) {
			hitnums.addElement(new hitnum(x, y, num));
		}

		/** 开始第 g 关 */
		public void startGate(int g) {
			gate = g;
			player_city_hp = city_hp[g * 2];
			npc_city_hp = city_hp[g * 2 + 1];
			Magic_num = 0;
			kuai_num = 3;
			s_imx = 0;
			hitTime_p = hitTime_n = 0;
			city_p = city_n = false;
			show_city_wudi = false;
			wudi_time = 250;
			spirit_player.removeAllElements();
			spirit_npc.removeAllElements();
			attack.at.removeAllElements();
			hitnums.removeAllElements();
			golds.removeAllElements();
			spirit_player.addElement(new Player(player_img[0], PLAYER_CITY_X, LANE_Y, 0, 99, this));
			spirit_npc.addElement(new Npc(npc_img[0], NPC_CITY_X, LANE_Y, 0, 99, this));
			npc_list = new Text().read_UTF_int(getContext(), level_id[g], 0);
			npc_index = 0;
			npc_time = 0;
			teach_state = g == 0 ? 30 : 0;
			MoveKuai = g == 0;
			showTeach = false;
			// A fresh board replaces the old one, so blocks, score effects and refresh timers do
			// not carry over between levels.
			kuai = new drawKuai();
			kuai.initKuai();
			setState(1);
		}

		/** 召唤 t 型士兵，能量不足时不召唤 */
		public boolean summon(int t) {
			// Energy equal to the cost is enough. For example, type 3 costs 200, so 250 energy
			// summons it and leaves 50.
			if (Magic_num < soldier_cost[t]) {
				return false;
			}
			Magic_num -= soldier_cost[t];
			// New units appear 20 px in front of the player city, not on top of it.
			spirit_player.addElement(new Player(player_img[t], PLAYER_CITY_X + 20, LANE_Y, 0, t, this));
			createMusic(music, 4, false);
			return true;
		}

		/** 魔法：0 治疗，1 土刺，2 闪电；能量不足时不施放 */
		public boolean magic(int m) {
			if (Magic_num < magic_cost[m]) {
				return false;
			}
			Magic_num -= magic_cost[m];
			Npc near = null;
			if (m == 0) {
				for (int i = 0; i < spirit_player.size(); i++) {
					Player p = (Player) spirit_player.elementAt(i);
					if (p.player_type != 99) {
						p.setZhiyu();
						p.hp = p.player_menu_hp[p.player_type];
					}
				}
			}
			for (int i = 0; i < spirit_npc.size(); i++) {
				Npc n = (Npc) spirit_npc.elementAt(i);
				if (n.npc_type == 99 || n.hp <= 0) {
					continue;
				}
				if (m == 1 && n.npc_x >= s_imx && n.npc_x <= s_imx + mScreenWidth) {
					attack.newAtt(n.npc_x - 10, n.npc_y - 50, 50, 50, 0, 100, 3, 0, 0);
				}
				// The nearest enemy is tracked for every magic type but used only by lightning.
				if (near == null || n.npc_x < near.npc_x) {
					near = n;
				}
			}
			if (m == 2 && near != null) {
				attack.newAtt(near.npc_x - 10, near.npc_y - 50, 50, 50, 0, 999, 4, 0, 0);
			}
			createMusic(music, m == 0 ? 5 : (m == 1 ? 6 : 11), false);
			return true;
		}

		/** 商店：等级未满且金币足够时升级 */
		public boolean buy(int slot, int max) {
			// A negative slot means the general upgrade. For example, slot level 1 costs 100 * 2 =
			// 200 gold, and levelup 2 costs 500 * 3 = 1500.
			int level = slot < 0 ? levelup : levelup_level[slot];
			int price = (slot < 0 ? 500 : 100) * (level + 1);
			if (level >= max || player_money < price) {
				return false;
			}
			player_money -= price;
			if (slot < 0) {
				levelup++;
			} else {
				levelup_level[slot]++;
			}
			createMusic(music, 12, false);
			// Saves at once, so a purchase survives even if the next frame never runs.
			save();
			return true;
		}

		/** 存档：开放关卡，金币，levelup，levelup_level[0..29] */
		int record(int i) {
			// Save layout: index 0 is gate_open, 1 is money, 2 is levelup, and 3 to 32 are
			// levelup_level[0..29], giving 33 values. load and save both depend on this order.
			return i == 0 ? gate_open : (i == 1 ? player_money : (i == 2 ? levelup : levelup_level[i - 3]));
		}

		void load() {
			try {
				rms = new RecordStore();
				rms.open(RecordStore.RMS[0]);
				// On first use the store is filled with the current field values, so the read
				// below always finds 33 entries.
				if (rms.getValuesNum() == 0) {
					for (int i = 0; i < 33; i++) {
						rms.write(String.valueOf(record(i)));
					}
				}
				int[] v = rms.getValuesToInt();
				gate_open = v[0];
				player_money = money_saved = v[1];
				levelup = v[2];
				// Fewer than 33 stored values makes the copy throw. The catch below then turns
				// saving off, but fields already read keep their loaded values.
				System.arraycopy(v, 3, levelup_level, 0, levelup_level.length);
			} catch (Exception e) {
				// 没有存储卡：不存档继续游戏
				rms = null;
			}
		}

		void save() {
			if (rms == null) {
				return;
			}
			// Updated before writing, so paint does not try again on the next frame even if a
			// write fails.
			money_saved = player_money;
			try {
				for (int i = 0; i < 33; i++) {
					rms.setValue(i, String.valueOf(record(i)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 一帧：移动并画出全部 */
		public synchronized void paint(Canvas canvas) {
			fream++;
			if (player_money != money_saved) {
				save();
			}
			canvas.drawColor(Color.BLACK);
			if (state == 0) {
				drawImage4(canvas, ui_img[0], 0, 0, -1, -1, 0, 0);
				for (int i = 0; i < 9; i++) {
					// A 3-by-3 grid. For example, i = 4 gives x = 40 + 1 * 140 = 180 and y = 220 +
					// 1 * 110 = 330. pointerPressed uses the same formula for hit tests.
					int x = 40 + i % 3 * 140, y = 220 + i / 3 * 110;
					// Image 3 marks cleared levels, 2 the next open level, and 1 locked ones.
					drawImage4(canvas, ui_img[i < gate_open ? 3 : (i == gate_open ? 2 : 1)], x, y, -1, -1, 0, 0);
					// hp_img is a strip of ten digit glyphs, so each glyph is one tenth of its
					// width.
					showNum(canvas, hp_img, i + 1, x + 60, y + 56, hp_img.getWidth() / 10, hp_img.getHeight(), 2, 0);
				}
				drawImage4(canvas, ui_img[4], 160, 600, -1, -1, 0, 0);
				drawMoney(canvas);
			} else if (state == 4) {
				paintShop(canvas);
			} else {
				paintBattle(canvas);
			}
		}

		void drawMoney(Canvas canvas) {
			drawImage4(canvas, ui_img[28], Control.Width - 145, 10, -1, -1, 0, 0);
			showNum(canvas, hp_img, player_money, Control.Width - 115, 12, hp_img.getWidth() / 10, hp_img.getHeight(), 0, 0);
		}

		/**
		 * Shows one row per unit type at y = 60 + t * 95, with attack, hp and skill buttons. The
		 * skill button is hidden for types without a skill. Levels are read from t * 5 + 1, + 2
		 * and + 4, and prices are shown as 100 * (level + 1), matching buy.
		 */
		void paintShop(Canvas canvas) {
			int w = hp_img.getWidth() / 10, h = hp_img.getHeight();
			drawMoney(canvas);
			for (int t = 0; t < 6; t++) {
				int y = 60 + t * 95;
				drawImage4(canvas, ui_img[15 + t], 4, y, -1, -1, 0, 0);
				for (int k = 0; k < 3; k++) {
					if (k == 2 && !has_skill[t]) {
						continue;
					}
					int level = levelup_level[t * 5 + (k == 2 ? 4 : k + 1)];
					drawImage4(canvas, ui_img[24 + k], 90 + k * 120, y, -1, -1, 0, 0);
					showNum(canvas, hp_img, level, 94 + k * 120, y + 2, w, h, 0, 0);
					showNum(canvas, hp_img, 100 * (level + 1), 196 + k * 120, y + 40, w, h, 1, 0);
				}
			}
			drawImage4(canvas, ui_img[27], 60, 650, -1, -1, 0, 0);
			showNum(canvas, hp_img, levelup, 66, 652, w, h, 0, 0);
			showNum(canvas, hp_img, 500 * (levelup + 1), 214, 698, w, h, 1, 0);
			drawImage4(canvas, ui_img[5], 260, 650, -1, -1, 0, 0);
		}

		/**
		 * Draws in this order: the map and cities, timers and spawning, units, attacks, floating
		 * numbers, gold, the HUD, the board, and overlays. It ends with the win and loss checks,
		 * so the outcome is decided after the frame's damage.
		 */
		void paintBattle(Canvas canvas) {
			int w = hp_img.getWidth() / 10, h = hp_img.getHeight();
			// Here pause stops the shield countdown, spawning and the drawing of attacks. Units
			// are still updated and drawn every frame.
			pause = state != 1 || showTeach;
			drawImage4(canvas, map_img[0], -s_imx, 0, -1, -1, 0, 0);
			if (hitTime_p % 2 == 0) {
				drawImage4(canvas, ui_img[city_p ? 11 : 10], -s_imx, LANE_Y - 150, -1, -1, 0, 0);
			}
			if (hitTime_n % 2 == 0) {
				drawImage4(canvas, ui_img[city_n ? 13 : 12], NPC_CITY_X - 10 - s_imx, LANE_Y - 150, -1, -1, 0, 0);
			}
			if (show_city_wudi) {
				drawImage4(canvas, ui_img[14], -15 - s_imx, LANE_Y - 170, -1, -1, 0, 0);
			}
			if (hitTime_p > 0) {
				hitTime_p--;
			}
			if (hitTime_n > 0) {
				hitTime_n--;
			}
			if (!pause) {
				if (show_city_wudi && --wudi_time == 0) {
					show_city_wudi = false;
				}
				// Spawns the next enemy every 100 frames. The index wraps, so with an 8-entry list
				// the tenth spawn (index 9) uses list[1].
				if (++npc_time >= 100) {
					npc_time = 0;
					int t = npc_list[npc_index++ % npc_list.length];
					spirit_npc.addElement(new Npc(npc_img[t], NPC_CITY_X - 10, LANE_Y, 0, t, this));
				}
			}
			for (int i = 0; i < spirit_player.size(); i++) {
				Player p = (Player) spirit_player.elementAt(i);
				p.update();
				p.draw(canvas);
				if (p.del) {
					// Stepping i back keeps the loop on the element that slid into the removed
					// slot.
					spirit_player.removeElementAt(i--);
				}
			}
			for (int i = 0; i < spirit_npc.size(); i++) {
				Npc n = (Npc) spirit_npc.elementAt(i);
				n.update();
				n.draw(canvas);
				if (n.del) {
					spirit_npc.removeElementAt(i--);
					// Reward is 10 * (type + 1) gold. It starts at the enemy's screen position,
					// its map x minus s_imx.
					golds.addElement(new gold(10 * (n.npc_type + 1), (int) n.npc_x - s_imx, (int) n.npc_y - 40, ui_img[28], ui_img[28], 0, 0, this));
				}
			}
			for (int i = 0; i < attack.at.size(); i++) {
				attack a = (attack) attack.at.elementAt(i);
				// Attacks are not drawn while paused, but finished ones are still removed.
				if (!pause) {
					a.draw(canvas);
				}
				if (a.del) {
					attack.at.removeElementAt(i--);
				}
			}
			for (int i = 0; i < hitnums.size(); i++) {
				hitnum n = (hitnum) hitnums.elementAt(i);
				n.draw(canvas);
				if (n.del) {
					hitnums.removeElementAt(i--);
				}
			}
			for (int i = 0; i < golds.size(); i++) {
				gold g = (gold) golds.elementAt(i);
				g.drawGold(canvas);
				if (g.moveGold()) {
					// Money is added only when the coin finishes moving, and paint saves it on the
					// next frame.
					player_money += g.g_num;
					golds.removeElementAt(i--);
				}
			}
			// 能量、金币、双方城血
			drawImage4(canvas, ui_img[29], 10, 10, -1, -1, 0, 0);
			showNum(canvas, hp_img, Magic_num, 38, 12, w, h, 0, 0);
			drawMoney(canvas);
			drawImage4(canvas, ui_img[51], 10, 44, -1, -1, 0, 0);
			// Bar width is proportional to remaining hp. For example, 1500 of 3000 on a 200 px bar
			// gives 100 px. Math.max keeps negative hp at width 0.
			drawImage4(canvas, ui_img[52], 10, 44, Math.max(0, player_city_hp) * ui_img[52].getWidth() / city_hp[gate * 2], -1, 0, 0);
			drawImage4(canvas, ui_img[51], 410, 44, -1, -1, 0, 0);
			drawImage4(canvas, ui_img[52], 410, 44, Math.max(0, npc_city_hp) * ui_img[52].getWidth() / city_hp[gate * 2 + 1], -1, 0, 0);
			for (int t = 0; t < 6; t++) {
				// Button t spans x = t * 80 to t * 80 + 79, the same strip that pointerPressed
				// maps back with x / 80.
				Tools.drawImage5(canvas, ui_img[15 + t], t * 80 + 1, 402, -1, -1, 0, 0, Magic_num < soldier_cost[t] ? dimPaint : mPaint);
				showNum(canvas, hp_img, soldier_cost[t], t * 80 + 40, 438, w, h, 2, 0);
			}
			for (int m = 0; m < 3; m++) {
				Tools.drawImage5(canvas, ui_img[21 + m], 402, 470 + m * 110, -1, -1, 0, 0, Magic_num < magic_cost[m] ? dimPaint : mPaint);
				showNum(canvas, hp_img, magic_cost[m], 440, 546 + m * 110, w, h, 2, 0);
			}
			// 棋盘从上方滑下，停在屏幕底部
			int rest = mScreenHeight - drawKuai.kuai_img[0].getHeight();
			if (kuai.kuai_y < rest) {
				kuai.kuai_y = Math.min(rest, kuai.kuai_y + 40);
			}
			canvas.save();
			// The clip hides anything the board draws above its current top while it slides.
			canvas.clipRect(0, kuai.kuai_y, mScreenWidth, mScreenHeight);
			kuai.drawKuai(canvas);
			canvas.restore();
			// While MoveKuai is set, the hint blinks on for 5 frames and off for 5, over board
			// column 3.
			if (MoveKuai && fream / 5 % 2 == 0) {
				drawImage4(canvas, ui_img[9], kuai.kuai_x + kuai.leftup_x + 3 * kuai.kuai_w - 22, kuai.kuai_y + 29, -1, -1, 0, 0);
			}
			if (showTeach) {
				drawImage4(canvas, ui_img[8], 40, 150, -1, -1, 0, 0);
			}
			// The win check comes first, so a frame where both cities fall counts as a win.
			// Math.max keeps a replay of an earlier level from lowering gate_open.
			if (state == 1 && npc_city_hp <= 0) {
				gate_open = Math.max(gate_open, gate + 1);
				save();
				setState(3);
			} else if (state == 1 && player_city_hp <= 0) {
				setState(5);
				// paint runs on the render thread, so the purchase and its progress dialog are
				// posted to the UI thread. State 5 keeps this branch from running again on later
				// frames.
				post(new Runnable() {
					public void run() {
						((SurfaceViewActivity) getContext()).order(1);
					}
				});
			}
			if (state == 2 || state == 3) {
				drawImage4(canvas, ui_img[state == 3 ? 6 : 7], 60, 300, -1, -1, 0, 0);
			}
		}

		public synchronized void pointerPressed(int x, int y) {
			touch_x = x;
			switch (state) {
			case 0:
				// Levels 0 through gate_open can be tapped, at most 9. For example, gate_open 2
				// allows levels 0, 1 and 2.
				for (int i = 0; i <= gate_open && i < 9; i++) {
					if (Common.getRect(x, y, 0, 0, 40 + i % 3 * 140, 220 + i / 3 * 110, 120, 80)) {
						startGate(i);
					}
				}
				if (Common.getRect(x, y, 0, 0, 160, 600, 160, 70)) {
					setState(4);
				}
				break;
			case 1:
				if (showTeach) {
					// Any tap dismisses the tutorial card and moves teach_state to 32.
					showTeach = false;
					teach_state = 32;
				} else if (y >= 402 && y < 458) {
					summon(x / 80);
				} else if (x >= 402 && y >= 470 && (y - 470) % 110 < 100) {
					magic((y - 470) / 110);
				} else if (kuai.kuai_y == mScreenHeight - drawKuai.kuai_img[0].getHeight()) {
					kuai.pointerPressed(x, y);
				}
				break;
			case 2:
			case 3:
				setState(0);
				break;
			case 4:
				for (int t = 0; t < 6; t++) {
					for (int k = 0; k < 3; k++) {
						if (Common.getRect(x, y, 0, 0, 90 + k * 120, 60 + t * 95, 110, 60)
								&& (k < 2 || has_skill[t])) {
							// Attack and hp can rise to level 2, and skills to level 3.
							buy(t * 5 + (k == 2 ? 4 : k + 1), k == 2 ? 3 : 2);
						}
					}
				}
				if (Common.getRect(x, y, 0, 0, 60, 650, 160, 70)) {
					buy(-1, 3);
				}
				if (Common.getRect(x, y, 0, 0, 260, 650, 160, 70)) {
					setState(0);
				}
				break;
			}
		}

		/** 拖动战场 */
		public synchronized void pointerDragged(int x, int y) {
			if (state == 1 && y < 400) {
				s_imx = Math.max(0, Math.min(map_img[0].getWidth() - mScreenWidth, s_imx + touch_x - x));
			}
			touch_x = x;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Maps device pixels to the logical 480x800 screen. For example, on a 1080 px wide
			// view, x 540 becomes 240.
			int x = (int) (event.getX() * mScreenWidth / getWidth());
			int y = (int) (event.getY() * mScreenHeight / getHeight());
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pointerPressed(x, y);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				pointerDragged(x, y);
			}
			return true;
		}

		public void startLoop() {
			// Both surfaceCreated and onResume call this, so the loop starts on whichever comes
			// second, and never twice.
			if (mSurface && mThread == null) {
				mThread = new Thread(this);
				mThread.start();
			}
		}

		public void stopLoop() {
			Thread t = mThread;
			// Nulling the field first makes run leave its loop, and join then waits for the frame
			// in progress. An interrupt only ends the wait early.
			mThread = null;
			if (t != null) {
				try {
					t.join();
				} catch (InterruptedException e) {
				}
			}
		}

		public void run() {
			while (mThread == Thread.currentThread()) {
				// lockCanvas can return null when the surface is not ready, and that frame is then
				// skipped.
				Canvas canvas = mHolder.lockCanvas();
				if (canvas != null) {
					canvas.save();
					// The scale is recomputed every frame, so surfaceChanged needs to do nothing.
					canvas.scale(getWidth() / (float) mScreenWidth, getHeight() / (float) mScreenHeight);
					paint(canvas);
					canvas.restore();
					mHolder.unlockCanvasAndPost(canvas);
				}
				try {
					// The 40 ms sleep caps the loop at 25 frames per second.
					Thread.sleep(40);
				} catch (InterruptedException e) {
				}
			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
			mSurface = true;
			startLoop();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurface = false;
			stopLoop();
		}
	}
}
