/*
 * Keeps active attack areas and projectiles in the shared static list at, created through newAtt
 * and stepped by draw. The attack_fire kind decides behaviour: setHit gives moving kinds their
 * starting velocity, and draw renders, advances position and sets del when the effect ends or
 * leaves the map or screen.
 */
package alriza.renzhedazhanjiangshi;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;

public class attack {
	public attack(float attack_x,float attack_y,int attack_w,int attack_h,int attack_col,int attack_act,int attack_fire)
	{
		this.attack_x = attack_x;
		this.attack_y = attack_y;
		this.attack_w = attack_w;
		this.attack_h = attack_h;
		this.attack_col = attack_col;
		this.attack_act = attack_act;
		this.attack_fire=attack_fire;
		// This runs while target_x is still 0, so for kind 2 newAtt sets the target and calls
		// setHit again.
		setHit(attack_fire);
		
	}	
	
	public float attack_x,attack_y; //攻击区域坐标 
	public int attack_w,attack_h;	 //攻击区域大小 
	public int attack_col;			//攻击区域颜色 
	public int attack_act;//动作 
	public float attack_mx,attack_my;	//攻击区域移动速度
	
	public int attack_fire;
	public boolean del;
	public boolean attack_at;
	/**
	 * newAtt appends to this list; an entry marks itself finished only through del.
	 */
	public static Vector at = new Vector();	//攻击范围对象
	public int attack_time;
	/**
	 * Sets the starting velocity for kind m; kinds 0, 3, 4 and 5 keep zero speed.
	 */
	public void setHit(int m)
	{
		switch(m)
		{
		case 0:
			break;
		case 1:
			attack_mx=10;
			break;
		case 2://抛物线飞行，约17帧到达目标
			// Example: from x 100 to target 440 this gives 20 per frame, covering 340 in 17
			// frames.
			attack_mx = (Math.abs(target_x-attack_x))/17;
			attack_my=-17;
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		}
	}
	/**
	 * 初始化显示的伤害范围
	 * 
	 * @param attack_x
	 *            攻击x坐标
	 * @param attack_y
	 *            攻击y坐标
	 * @param attack_w
	 *            攻击宽度
	 * @param attack_h
	 *            攻击高度
	 * @param col
	 *            攻击颜色 0黄色 1红色
	 * @param act
	 *            当前动作
	 * @param fire
	 *            当前攻击 攻击效果 0普通攻击
	 */
	public static void newAtt(float attack_x, float attack_y, int attack_w,
			int attack_h, int col, int act,int fire, float tx,float ty) {
		// 0 and 1 become yellow and red; any other value is used as a colour unchanged.
		if (col == 0)
			col = Color.YELLOW;
		if (col == 1)
			col = Color.RED;
		attack a = new attack(attack_x, attack_y, attack_w, attack_h, col, act,fire);
		if(fire==2)
		{
			a.target_x = tx;
			a.target_y = ty;
			a.setHit(2);
		}
		at.add(a);
	}
	public float target_x,target_y;
	/**
	 * Called once per frame, so each call is one animation and movement step.
	 */
	public void draw(Canvas g1) {
		// Kind 0 draws nothing and is flagged finished on its first call.
		if(attack_fire==0)
			del=true;
		else if(attack_fire==1)
		{
			// The strip holds three frames, and attack_time/4 shows each one for four calls.
			AnimView.drawImage4(g1, AnimView.feibiao[0], attack_x-AnimView.s_imx-AnimView.feibiao[0].getWidth()/3, attack_y-AnimView.feibiao[0].getHeight()/2, AnimView.feibiao[0].getWidth()/3, -1, (attack_time/4)%3*AnimView.feibiao[0].getWidth()/3, 0);
			attack_x+=attack_mx;
			attack_time++;
		}
		else if(attack_fire==2)//抛物线飞行
		{
			AnimView.drawImage4(g1, AnimView.feibiao[1], attack_x-AnimView.s_imx-AnimView.feibiao[1].getWidth()/6, attack_y-AnimView.feibiao[1].getHeight()/2, AnimView.feibiao[1].getWidth()/6, -1, (attack_time/4)%6*AnimView.feibiao[1].getWidth()/6, 0);			
			attack_x+=attack_mx;
			attack_y+=attack_my;
			// Gravity adds 2 per frame: with my starting at -17, the height offset after n frames
			// is n(n-1)-17n, which is back at launch height at n=18.
			attack_my+=2;
			attack_time++;
		}else if(attack_fire==3)//精英怪土
		{
			// Frame 0 is drawn a third of the width left and one height higher, frame 1 at the
			// point, then the third frame holds until attack_time passes 15, which is 16 calls.
			if(attack_time==0)
				AnimView.drawImage4(g1, AnimView.magic_img[2], attack_x-AnimView.magic_img[2].getWidth()/3-AnimView.s_imx, attack_y-AnimView.magic_img[2].getHeight()/2-AnimView.magic_img[2].getHeight(), AnimView.magic_img[2].getWidth()/3, -1, attack_time%3*AnimView.magic_img[2].getWidth()/3, 0);
			else if(attack_time==1)
				AnimView.drawImage4(g1, AnimView.magic_img[2], attack_x-AnimView.s_imx, attack_y-AnimView.magic_img[2].getHeight()/2, AnimView.magic_img[2].getWidth()/3, -1, attack_time%3*AnimView.magic_img[2].getWidth()/3, 0);
			else
				AnimView.drawImage4(g1, AnimView.magic_img[2], attack_x-AnimView.s_imx, attack_y-AnimView.magic_img[2].getHeight()/2, AnimView.magic_img[2].getWidth()/3, -1, AnimView.magic_img[2].getWidth()*2/3, 0);
			attack_time++;
			if(attack_time>15)
				del=true;
		}else if(attack_fire==4)//精英怪闪电
		{
			if(attack_time==0)
				AnimView.drawImage4(g1, AnimView.magic_img[1], attack_x-AnimView.s_imx-AnimView.magic_img[1].getWidth()/3, attack_y-AnimView.magic_img[1].getHeight()/2-AnimView.magic_img[1].getHeight(), AnimView.magic_img[1].getWidth()/3, -1, attack_time%3*AnimView.magic_img[1].getWidth()/3, 0);
			else if(attack_time==1)
				AnimView.drawImage4(g1, AnimView.magic_img[1], attack_x-AnimView.s_imx, attack_y-AnimView.magic_img[1].getHeight()/2, AnimView.magic_img[1].getWidth()/3, -1, attack_time%3*AnimView.magic_img[1].getWidth()/3, 0);
			else
				AnimView.drawImage4(g1, AnimView.magic_img[1], attack_x-AnimView.s_imx, attack_y-AnimView.magic_img[1].getHeight()/2, AnimView.magic_img[1].getWidth()/3, -1, AnimView.magic_img[1].getWidth()*2/3, 0);
			attack_time++;
			if(attack_time>15)
				del=true;
		}
		// Passing the map's right edge or the screen bottom ends any kind.
		if(attack_x>=AnimView.map_img[0].getWidth())
			del=true;
		if(attack_y>=AnimView.mScreenHeight)
			del=true;
	}

	public void drawRect(Canvas g1, int c, float x, float y, float w, float h) {
		// Changes the colour of the shared AnimView.mPaint, which stays set for later draws.
		AnimView.mPaint.setColor(c);
		g1.drawRect(x, y, x + w, y + h, AnimView.mPaint);
	}

}
