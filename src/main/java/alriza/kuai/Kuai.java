/*
 * A single board tile that holds a sprite strip taken from drawKuai.kuai_img, a centre position,
 * an id and a grid index. The constructor starts a fall right away. move() runs either a four-step
 * slide set up by smallMove or a gravity fall set up by setMove or setGameMove_u, and reports to
 * the game through kuai_zhence and kuai_xiao when each one ends. draw shows the live tile,
 * drawOver plays the removal strip once del is set, and getKuai hit-tests a point.
 */
package alriza.kuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import alriza.main.Cynos.Tools;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity;

public class Kuai {
	Bitmap kuai_img;
	Bitmap kuai_over_img;
	public boolean del;
	public int move_type;
	public int move_x, move_y;
	public int move_index;
	int kuai_x, kuai_y;
	int small_mx, small_my;
	int kuai_w, kuai_h;
	int target_my,target_y;//下落速度与目标y坐标
	public boolean P_move;
	int kuai_id;
	int kuai_xy_index;
	int kuai_type;
	int fream_index;
	public int over_time;
	public Kuai(int type,int x,int y,int id,int ty,int xy){
		kuai_x=x;
		kuai_y=y;
		kuai_type=type;
		kuai_id=id;
		// The tile type indexes into the shared image array: type+3 gives the tile strip and
		// type+13 gives the removal strip.
		kuai_img=drawKuai.kuai_img[type+3];
		kuai_over_img=drawKuai.kuai_img[type+13];
		// The strip holds five frames side by side, so one frame is a fifth of the width; draw
		// only ever uses the first frame.
		kuai_w=kuai_img.getWidth()/5;
		kuai_h=kuai_img.getHeight();
		setMove(ty,xy);
	}
	
	public void draw(Canvas canvas,int x,int y){
		if (!del){
			drawImage2(canvas, kuai_img, kuai_x-kuai_w/2+x, kuai_y-kuai_h/2+y, kuai_w, kuai_h,0,0);
		}
	}
	
	public void smallMove(int type){
		// Four steps of 11 pixels move the tile 44 pixels, the same as one cell in setGameMove_u.
		move_index=4;
		move_type=type;
		switch(type){
		case 0://向左
			move_x=-11;
			move_y=0;
			break;
		case 1://向右
			move_x=11;
			move_y=0;
			break;
		case 2://向上
			move_x=0;
			move_y=-11;
			break;
		case 3://向下
			move_x=0;
			move_y=11;
			break;
		}
	}
	public void setGameMove_u(int s,int xy){//向下移动s格 xy表示给予每个方块的 id index
		target_my=3;
		// Cells are 44 pixels tall, so s=2 from y=100 targets y=188. The fall starts at speed 3
		// and speeds up by 1 on each move call.
		target_y=kuai_y+s*44;
		kuai_xy_index=xy;//获取方块id的
		P_move=true;
	}
	public void setMove(int ty,int xy){//初步生成方块 只需要设置 y坐标
		target_my=3;
		target_y=ty;
		kuai_xy_index=xy;//获取方块id的
		P_move=true;
	}
	
	public boolean getId(int id){
		return id==kuai_id?true:false;
	}
	public int getId(int id,int idl,int idl2){
		// Returns 0, 1 or 2 for the first of the three ids that matches this tile, and -1 if none
		// does.
		return id==kuai_id?0:(idl==kuai_id?1:(idl2==kuai_id?2:-1));
	}

	public void drawOver(Canvas canvas,int x,int y){
		if (del){
			if (over_time!=0){
				over_time--;
				// over_time is decremented before the frame column (8-over_time)/2 is computed, so
				// each column shows for two calls.
				drawImage2(canvas, kuai_over_img, kuai_x-kuai_over_img.getWidth()/4/2+x, kuai_y-kuai_over_img.getHeight()/2+y, kuai_over_img.getWidth()/4, kuai_over_img.getHeight(),(8-over_time)/2*kuai_over_img.getWidth()/4,0);
			}
		}
	}


	/** 图块显示 */
	public void drawImage2(Canvas canvas,Bitmap bmp, float des_x, float des_y, int use_w, int use_h,int mx,int my) {
		Tools.drawImage5(canvas, bmp,
		des_x,des_y, use_w, use_h,mx,my, SurfaceViewActivity.AnimView.mPaint);
	}

	public int getKuai(int x,int y,int mx,int my){
		// The test includes the left edge, excludes the right edge, and includes both the top and
		// bottom edges; a miss returns -10.
		if (x>=kuai_x-kuai_w/2+mx&&x<kuai_x+kuai_w/2+mx&&y>=kuai_y-kuai_h/2+my&&y<=kuai_y+kuai_h/2+my){
			return kuai_xy_index;
		}
		return -10;
	}
	public void move(drawKuai game){
		// A pending slide takes precedence, so a fall only advances once move_index is back at 0.
		if (move_index!=0){
			kuai_x+=move_x;
			kuai_y+=move_y;
			move_index--;
			if (move_index==0){
				// kuai_zhence is set only when it is 0, so another tile finishing its slide does
				// not restart the count.
				if (game.kuai_zhence==0){
					game.kuai_zhence=10;
				}
			}
		}else{
		if (P_move){
			kuai_y+=target_my;
			target_my++;
			// An overshoot is clamped: speeds 3, 4, 5 from y=0 toward 10 give 3, 7, 12, which
			// becomes 10. The fall then stops and kuai_xiao tells the game a tile has landed.
			if (kuai_y>=target_y){
				kuai_y=target_y;
				P_move=false;
				game.kuai_xiao=true;
			}
		}
		}
		
	}
	
	
}
