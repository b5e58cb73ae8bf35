/*
 * A coin pauses for k_index frames, then flies toward the fixed point (Control.Width-145, 10) with
 * a speed that grows each frame, while its score image drifts up from where it appeared. moveGold
 * drives the motion and reports arrival, and the two Contrl_getFlyMove methods compute each
 * frame's step into g_mx and g_my.
 */
package alriza.renzhedazhanjiangshi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import alriza.main.Cynos.Control;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity.AnimView;

public class gold 
{
	public int g_x, g_y;//显示金币
	public int g_mx,g_my;
	public int g_index;
	public int g_ID;	//属于谁的
	int indexx;	//属于谁的
	public Bitmap g_img,g_numimg;
	public int g_nx,g_ny,g_num;
	public int g_targetx,g_targety;	//要移动到的坐标点
	public int g_Speed;	//移动速度
	public int k_index;	//开始移动的暂停时间轴
	SurfaceViewActivity.AnimView Game;
	public gold(int g_num,int g_x,int g_y,Bitmap g_img,Bitmap g_numimg,int ID,int indexx,SurfaceViewActivity.AnimView Game)
	{
		this.g_img=g_img;
		this.g_numimg=g_numimg;
		this.g_x=g_x;
		this.Game=Game;
		this.g_y=g_y;
		this.g_nx=g_x;
		this.g_ny=g_y;
		this.g_num=g_num;
		this.g_ID=ID;
		g_targetx=Control.Width-145;
		g_targety=10;
		g_Speed=2;
		k_index=20;
		this.indexx=indexx;
	}
	public int time;
	public void drawGold(Canvas g)
	{
		time++;
		// The bob offset 3-(k_index/2)%6 changes only during the pause; once k_index reaches 0 it
		// stays at 3.
		AnimView.drawImage2(g, g_img, g_x, g_y+(3-(k_index/2)%6), -1,-1, 0, 0);
	}
	public void drawScore(Canvas g)
	{
		AnimView.drawImage2(g, g_numimg, g_nx-20, g_ny, -1, -1,0,0);
		g_ny--;
	}
	public boolean moveGold()
	{
		// Counts down the 20-frame pause before moving and returns false meanwhile.
		if(k_index!=0)
		{
			k_index--;
			return false;
		}
		boolean c=false;
		g_Speed++;
		// The arrival box runs from one speed below to twice the speed above the target on each
		// axis, and it widens as speed grows.
		if(g_x>=g_targetx-g_Speed&&g_x<=g_targetx+g_Speed*2&&g_y>=g_targety-g_Speed&&g_y<=g_targety+g_Speed*2)
		{
			c=true;
		}
		else
		{
			Contrl_getFlyMove_x(g_Speed);
			g_x+=g_mx;
			Contrl_getFlyMove_y(g_Speed);
			g_y+=g_my;
		}
		return c;
		
	}
	// 计算x轴的移动量，结果存入g_mx
	public int Contrl_getFlyMove_x(int buchang)
	{
	   
	  if(buchang==0) return 0;
	  
	   int N_julichangdu;
	   int N_x,N_y,N_olditx,N_oldity;
	   int N_move_index,N_move_buchang;

	  
	  N_olditx=g_x;
	  N_oldity=g_y;
	  
	  // Example: coin at (100,300), target (655,10), speed 3 gives N_x 555, N_y 290 and 185 steps;
	  // the x step 555/185=3 reaches the cap, so g_mx=3, while y gives 290/185=1, negated to -1.
	  N_x=Math.abs(N_olditx-g_targetx);
	  N_y=Math.abs(N_oldity-g_targety);
	  

	   if(N_x>=N_y) N_move_index=N_x;//以最长的x,y轴运动，而不是对y轴与x轴来动

	  else N_move_index=N_y;
  
	  // Integer division: a longest-axis distance under buchang gives 0 steps and a zero step.
	  N_move_buchang=N_move_index/buchang;//按最长轴计算总步数
  
	  if(N_move_buchang==0)
	  N_julichangdu=0;
	  else
	  N_julichangdu=N_x/N_move_buchang;
  
	  if(N_julichangdu>=buchang)//如果在某一轴的移动速度大于最大移动速度buchang，那限定成buchang
	  {
	   
	   if(N_olditx>=g_targetx)
	   {
	    g_mx=-buchang;
   
	   }
	   else
	   {
    
	    g_mx=buchang;
	   }
	   return 0;
  
	  }
  
	  if(N_olditx>=g_targetx)
	   N_julichangdu=-N_julichangdu;
  
	  g_mx=N_julichangdu;
	  return 0;
 }
	

	// 计算y轴的移动量，结果存入g_my
	public int Contrl_getFlyMove_y(int buchang)
	{
	   int N_julichangdu;
	   int N_x,N_y,N_olditx,N_oldity;
	   int N_move_index,N_move_buchang;
	   if(buchang==0) return 0;

	  N_olditx=g_x;
	  N_oldity=g_y;

	  N_x=Math.abs(N_olditx-g_targetx);
	  N_y=Math.abs(N_oldity-g_targety);
	  
	   if(N_x>=N_y) N_move_index=N_x;//以最长的x,y轴运动，而不是对y轴与x轴来动
	  else N_move_index=N_y;
	  
	  N_move_buchang=N_move_index/buchang;//按最长轴计算总步数
	  
	  if(N_move_buchang==0)
	  N_julichangdu=0;
	  else
	  N_julichangdu=N_y/N_move_buchang;
	  
	  if(N_julichangdu>=buchang)
	  {
	   if(N_oldity>=g_targety)
	   {
    
	    g_my=-buchang;
	   }
	   else
	   {
	    g_my=buchang;
	   }
	   return 0;
	  
	  }
	  if(N_oldity>=g_targety)
	  N_julichangdu=-N_julichangdu;
	  g_my=N_julichangdu;
	  return 0;
	 }
}
