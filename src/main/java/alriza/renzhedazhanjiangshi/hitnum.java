/*
 * A floating damage number pops up 80 pixels above the hit point with a random upward and sideways
 * speed, then falls under a gravity of 2 per frame. draw renders and steps it, and sets del once
 * it drops below the screen.
 */
package alriza.renzhedazhanjiangshi;

import android.graphics.Canvas;

import alriza.main.Cynos.Common;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;

public class hitnum {
	public float hitnum_x, hitnum_y,hitnum_tx,hitnum_ty,hitnum_mx,hitnum_my; //伤害数字坐标与速度
	public int hitnum_num;	 //伤害数值
	public hitnum(float hitnum_x,float hitnum_y,int hitnum_num)
	{
		this.hitnum_x = hitnum_x;
		this.hitnum_y = hitnum_y-80;
		this.hitnum_num = hitnum_num;
		hitnum_ty=2;
		hitnum_tx=0;
		hitnum_my=-10-Common.getRandom(10);
		hitnum_mx=Common.getRandom_no(8);
	}
	
	public boolean del;
	public void draw(Canvas g1) {
		AnimView.showNum(g1,AnimView.hp_img, hitnum_num, hitnum_x-AnimView.s_imx, hitnum_y, AnimView.hp_img.getWidth()/10, AnimView.hp_img.getHeight(), 0,0);
		hitnum_x+=hitnum_mx;
		hitnum_y+=hitnum_my;
		hitnum_mx+=hitnum_tx;
		hitnum_my+=hitnum_ty;
		if(hitnum_y>=AnimView.mScreenHeight)
		del=true;
	}
	
}
