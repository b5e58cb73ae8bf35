/*
 * Models one enemy in a lane. The constructor takes its stats for the current gate from the game
 * core. update runs once per tick, and draw renders the enemy against the camera offset s_imx.
 * Each tick advances the frame counter and position, steps the state machine in Gamecore (0
 * walking, 1 attacking, 2 dying, 3 cooldown), looks for a player to strike in Hit, then applies
 * any overlapping attack from attack.at. Type 99 is never drawn, never moves and never strikes;
 * hits on it lower the game's npc_city_hp instead of its own hp.
 */
package alriza.renzhedazhanjiangshi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import alriza.main.Cynos.cMath;

public class Npc
{
	public boolean del;
	public float npc_x,npc_y,npc_mx;
	public int[]npc_menu_act,npc_menu_hp,npc_menu_hit,npc_menu_hittime;
	public float []npc_menu_move;
	public int[][]fream;
	public int npc_fream;
	public int npc_state;
	public int npc_type,npc_hit_type;
	public  String[]name;
	public int npc_my;
	public Bitmap[] npc_img;
	public boolean update_no;
	public boolean hit_state;
	public int music_index;
	public int npc_w,npc_h,npc_act,hp,hit_x,npc_hittime;
	public int npc_col;
	SurfaceViewActivity.AnimView Game;
	public boolean fail;
	public Npc(Bitmap[]img ,float x,float y ,int hit_type,int type,SurfaceViewActivity.AnimView gameCore)
	{
		// Animation frame counts indexed [type][state]. Each frame lasts four ticks of npc_fream,
		// so the five-frame attack of type 0 ends after 20 ticks.
		fream=new int[][]{{8,5,9,8},{8,9,4,8},{8,2,9,8},{8,8,7,8},{8,11,8,8},{8,10,9,8}};
		npc_menu_act=new int[]{20,10,60,30};
		npc_menu_hp=new int[]{100,50,10,200};
		npc_menu_hit=new int[]{50,150,10,200};
		npc_menu_hittime=new int[]{10,15,1,10};
		npc_menu_move=new float[]{2.5f,2.1f,3.5f,1.7f};
		name=new String[]{"普通僵尸","远程僵尸","自爆僵尸","盾牌僵尸"};
		Game=gameCore;
	    npc_x=x;
	    npc_hit_type=hit_type;
	    npc_y=y;
	    npc_img=img;
	    // State 3 (cooldown) reuses the walking image; this writes into the caller's array.
	    npc_img[3]=npc_img[0];
	    npc_type=type;
	    // Each gate row of npc_menu packs one value per type for five stats: damage in columns
	    // 0-3, hp in 4-7, range in 8-11, cooldown in 12-15 and speed in 16-19.
	    for(int i=0;i<npc_menu_act.length;i++)
	    {
	    	npc_menu_act[i]=(int)gameCore.npc_menu[gameCore.gate][i];
	    }
	    for(int i=0;i<npc_menu_hp.length;i++)
	    {
	    	npc_menu_hp[i]=(int)gameCore.npc_menu[gameCore.gate][i+4];
	    }
	    for(int i=0;i<npc_menu_hit.length;i++)
	    {
	    	npc_menu_hit[i]=(int)gameCore.npc_menu[gameCore.gate][i+8];
	    }
	    for(int i=0;i<npc_menu_hittime.length;i++)
	    {
	    	npc_menu_hittime[i]=(int)gameCore.npc_menu[gameCore.gate][i+12];
	    }
	    for(int i=0;i<npc_menu_move.length;i++){
	    	npc_menu_move[i]=gameCore.npc_menu[gameCore.gate][i+16];
	    }
	    // Type 99 borrows the stats of type 0, but npc_type stays 99, and hp is raised to 100000
	    // below.
	    if (type==99){
	    	type=0;
	    }
	    npc_act=npc_menu_act[type];
	    hp=npc_menu_hp[type];
	    hit_x=npc_menu_hit[type];
	    npc_hittime=npc_menu_hittime[type];
	    // Negative because enemies walk leftward, toward smaller x.
	    npc_mx=-(npc_menu_move[type]);
	    if(npc_type==99){
	    	hp=100000;
	    }
	}
	public void draw(Canvas g)
	{
	    if (npc_type!=99)
		{
	    	Game.drawImage4(g,Game.yinying_img,npc_x-Game.yinying_img.getWidth()/3-Game.s_imx,npc_y-Game.yinying_img.getHeight()/2-3,-1,-1,0,0);
	    	// Per-type pixel offsets, one x,y pair per state, added to the sprite position.
	    	final int [][]npcmove_xy={//普通第一帧X，普通第一帧Y，绿了第一帧X，绿了第一帧Y，.......}

	        {0,0,0,0,0,0,0,0,},
	        {0,0,-60,0,0,0,0,0,},
	        {0,0,0,0,0,0,0,0,},
	        {0,0,-4,20,-4,20,0,0,},};
				// The source x picks frame (npc_fream/4) mod frame count from a horizontal strip;
				// the sprite is centred on npc_x and stands on npc_y.
				Game.drawImage4(g,npc_img[npc_state],(npc_x+npcmove_xy[npc_type][npc_state*2])-npc_img[npc_state].getWidth()/fream[npc_type][npc_state]/ 2-Game.s_imx,(npc_y+npcmove_xy[npc_type][npc_state*2+1])-npc_img[npc_state].getHeight(),npc_img[npc_state].getWidth()/fream[npc_type][npc_state],npc_img[npc_state].getHeight(),((npc_fream/4)%fream[npc_type][npc_state])*npc_img[npc_state].getWidth()/fream[npc_type][npc_state],0);
				Game.drawImage4(g,Game.ui_img[51],npc_x-Game.s_imx-Game.ui_img[51].getWidth()/2,npc_y-npc_img[npc_state].getHeight()-20,-1,-1,0,0);
			// Bar width scales with hp over this gate's maximum: hp 50 of 100 draws half of
			// ui_img[52].
			Game.drawImage4(g, Game.ui_img[52], npc_x - Game.s_imx - Game.ui_img[51].getWidth() / 2, npc_y - npc_img[npc_state].getHeight() - 20, hp * Game.ui_img[52].getWidth() / npc_menu_hp[npc_type], -1, 0, 0);
			drawHit(g);
		}
	}
	public void Move()
	{
		if (npc_type!=99)
		{
			// Ranged type 1 advances only in frames 3 to 7 of its 8-frame walk cycle, which is 20
			// ticks of every 32, and it ignores npc_my.
			if(npc_type==1){
				if((npc_fream/4)%fream[npc_type][0]>=3){
							npc_x=npc_x+npc_mx;
							}
			}
			else
			{
				npc_x=npc_x+npc_mx;
				npc_y=npc_y+npc_my;
			}
		}
	}
	public void Pengzhuang()
	{
	}
	public void update()
	{
		// The state machine runs before Hit, so a finished cooldown can strike on this tick. The
		// hp check comes last, so damage taken in jianceAttack starts the dying state now.
		if(!Game.pause){
			if(!update_no){
				npc_fream++;
				Move();
			}
			Gamecore();
			Pengzhuang();
			// No search for targets during cooldown.
			if (npc_state!=3)
			{
				Hit();
			}
			if (npc_hittime!=0)
			{
				npc_hittime--;
			}
			jianceAttack();
			if(hp<=0&&npc_state!=2){
				setState(2);
			}
		}
	}
	
	//检测攻击
		public void jianceAttack(){
			for (int i = 0; i <attack.at.size(); i++) {
				attack s=(attack)attack.at.elementAt(i);
				if(!s.attack_at){
					// Only attacks whose bottom edge equals npc_y exactly are tested. The box
					// width uses the frame counts of type 0 for every type.
					if(s.attack_y+s.attack_h==npc_y){
						if (cMath.getRect(npc_x-10, npc_y-npc_img[npc_state].getHeight(), npc_img[npc_state].getWidth()/fream[0][npc_state],npc_img[npc_state].getHeight(), s.attack_x, s.attack_y, s.attack_w,s.attack_h)) {
							// An attack of value 100 is neither removed nor marked, so it can hit
							// again on later ticks while it still overlaps.
							if(s.attack_act!=100){
								s.del=true;
								s.attack_at=true;
							}
							System.out.println("被攻击了");
							if (hp>0) {
								setHit();
							}
							if(npc_type==99){
								if(s.attack_act!=100){
									Game.npc_city_hp=Game.npc_city_hp-s.attack_act;
									Game.hitTime_n=5;
									// setCity_n runs once the city falls below 20% of
									// city_hp[gate*2+1].
									if(Game.npc_city_hp<(Game.city_hp[Game.gate*2+1]*20.0F/100.0F)){
										Game.setCity_n();
									}
								}
							}
							else{
								hp=hp-s.attack_act;
								// Damage of 999 still applies but shows no number.
								if(s.attack_act!=999)
								Game.createNum(npc_x, npc_y, s.attack_act);
								
							}
						}
					 }
				}
			}
			
		}
	public int hitTime;
	// 设置被打击
	public void setHit() {
		hitTime = 0;
	}

	// 画被打击动画
	public void drawHit(Canvas canvas) {
		// hitTime counts draw calls, not updates. The 3-frame flash shows for draws 1 to 11 and
		// changes frame every 4.
		hitTime++;
		if (hitTime < 12) {
			Game.drawImage4(canvas, Game.behit,npc_x - Game.s_imx - Game.behit.getWidth() / 3 / 2,npc_y - Game.behit.getHeight(),Game.behit.getWidth() / 3, -1, hitTime / 4 % 3 * Game.behit.getWidth() / 3, 0);
		}
	}
	public void setState(int s)
	{
		// Repeated calls with the current state do nothing, so the frame counter restarts only on
		// a real change.
		if(s!=npc_state)
		{
			npc_state=s;
			npc_fream=0;
			switch(npc_state)
			{
			case 1:
				// The attack sound, index npc_type+7, plays only when the enemy is left of the
				// screen's right edge.
				if (npc_x<=Game.s_imx+Game.mScreenWidth) {
					Game.createMusic(Game.music, npc_type+7, false);
				}
				npc_mx=0;
				break;
			case 0: npc_mx=-npc_menu_move[npc_type];
		        	    break;
	        case 2:
	        case 3: npc_mx=0;
						
	         break;
		  }
		}
	}
	public boolean getEndanim(){
		// True once npc_fream reaches four ticks per frame of the current animation; setState
		// resets npc_fream to 0.
		return (npc_fream/4==fream[npc_type][npc_state]);
	}
	public void Gamecore()
	{
		switch(npc_state)
		{
			case 0:
			break;
			case 1:
				// At the end of the attack animation, cooldown begins and hit_state is cleared, so
				// Hit may return the enemy to walking.
				if(getEndanim()){
								setState(3);
								hit_state=false;
								npc_hittime=npc_menu_hittime[npc_type];
							}
			break;
			case 2:
				if(getEndanim()){
					del=true;
				}
			break;
			case 3:
				// Hit runs right away, so an enemy still in range attacks on the tick its cooldown
				// ends.
				if(npc_hittime==0){
					setState(0);
					Hit();
				}
			break;
		}
	}
	/**
	 * Splash damage for the self-destructing type: players in the same lane, left of the enemy,
	 * within hit_x and alive. Index k, already struck by Hit, is skipped, and city hp is
	 * untouched.
	 */
	public void aoe(int k,float hitx)
	{
		for (int i=0;i<Game.spirit_player.size();i++)
		{
			Player s =(Player)Game.spirit_player.elementAt(i);
			if(i!=k && s.player_hit_type==npc_hit_type){
				if (s.player_x<npc_x)
				{
					if(Math.abs(npc_x-s.player_x)<=this.hit_x)
					{
						if(s.hp>0){
								s.hp=s.hp-npc_act;
								Game.createNum(s.player_x,s.player_y, this.npc_act);
								s.setHit();
								if(s.hp<=0){
									s.setState(2);
								}
						}
					}
				}
			}
		}
	}
	//攻击范围内的玩家角色
	public void Hit()
	{
		if (npc_type!=99)
		{
			// Only the first qualifying player in list order is struck, since setState(1) makes
			// later players fail the state check.
			for (int i=0;i<Game.spirit_player.size();i++)
			{
				Player s =(Player)Game.spirit_player.elementAt(i);//获取角色信息
				if(s.player_hit_type==npc_hit_type){
					if (s.player_x<npc_x)//一定要打到你身体
					{
						if(Math.abs(npc_x-s.player_x)<=this.hit_x && s.hp>0)//判定攻击范围，你没死
						{
							if(npc_state==0){//打你时你不处于攻击
								setState(1);//你就立刻攻击
								s.hp=s.hp-npc_act;//掉血
								Game.createNum(s.player_x,s.player_y, this.npc_act);//创建伤害数字
								s.setHit();//玩家效果
								if(s.hp<=0){//玩家死了
									s.setState(2);//玩家进入死亡状态
								}
								if (s.player_type==99)//你打到主角
								{
									if (!Game.show_city_wudi)//主角没有无敌
									{
										Game.player_city_hp = Game.player_city_hp - npc_act;
										Game.hitTime_p = 5;
										// Below 800 city hp, setCity_p runs; below 1000, setWudi
										// runs as well, so both run below 800.
										if (Game.player_city_hp < 800) {
											Game.setCity_p();
										}
										if (Game.player_city_hp < 1000) {
											Game.setWudi();
										}
									}
								}
								// Self-destruct: it splashes every other same-lane player in range,
								// then dies.
								if(npc_type==2){
									aoe(i, s.player_x);
									setState(2);
								}
								hit_state=true;
							}
						}
						else
						{
							// Returning to walking is blocked while hit_state is true, that is,
							// between a strike and the end of its attack animation.
							if(npc_state!=0 && npc_state!=2 && !hit_state)
							{
								setState(0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same effect as reaching the end of the dying animation.
	 */
	public void del()
	{
		this.del=true;
	}
}
