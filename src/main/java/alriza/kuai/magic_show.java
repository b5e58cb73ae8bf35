/*
 * Plays a one-shot effect from a vertical sprite sheet in drawKuai.kuai_img, chosen by num, with
 * 3, 4 or 5 frames. Each draw call shows frame mg_index/3, so each frame lasts three calls.
 * hengshu chooses between a plain draw and drawRegion with transform 5.
 */
package alriza.kuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import alriza.main.Cynos.Tools;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity;

public class magic_show {

	public Bitmap mg_img;
	public int mg_x, mg_y;
	public int mg_w, mg_h;
	public int mg_index;
	public	boolean del;
	/**
	 * Frame counts for num 0, 1 and 2; setType indexes this array, so num must be in 0..2.
	 */
	int[] fream={3,4,5};
	public int mg_num;
	public int hengshu=0;
	public magic_show(int x,int y,int num,int hengshu){
		mg_x=x;
		mg_y=y;
		this.hengshu=hengshu;
		setType(num);
	}
	public void setType(int num){
		mg_num=num;
		mg_img=drawKuai.kuai_img[num+10];
		mg_w=drawKuai.kuai_img[num+10].getWidth();
		// Frames are stacked vertically, so the frame height is the sheet height divided by the
		// frame count.
		mg_h=drawKuai.kuai_img[num+10].getHeight()/fream[num];
	}
	public void draw(Canvas canvas,int x,int y){
		if (!del){
		if (hengshu==0){
			// The source y offset picks the frame. mg_x is the left edge and mg_y is the vertical
			// centre.
			drawImage2(canvas, mg_img, mg_x+x, mg_y-mg_h/2+y, mg_w, mg_h,0,(mg_index/3)*mg_h);
		}else{
			// A non-zero hengshu draws the same frame through Tools.drawRegion with transform 5.
			drawRegion2(canvas,mg_img,mg_x+x, mg_y-mg_h/2+y, mg_w, mg_h,0, (mg_index/3)*mg_h,5);
		}
		}

		// del is set after the last frame's third draw, so no frame past the sheet is drawn.
		// mg_index still advances after that.
		if ((mg_index+1)/3==fream[mg_num]){
			del=true;
		}

		mg_index++;
	}
	/** 图块显示 */
	public void drawRegion2(Canvas canvas,Bitmap bmp, float x, float y, int w, int h,int mx,int my,int transform){
		Tools.drawRegion(canvas, bmp, mx,my, w == -1 ? bmp.getWidth(): w, h ==
		-1
		? bmp.getHeight() : h, transform, x,y, 0, SurfaceViewActivity.AnimView.mPaint);
	}

	public void drawImage2(Canvas canvas,Bitmap bmp, float des_x, float des_y, int use_w, int use_h,int mx,int my) {
		Tools.drawImage5(canvas, bmp,
		des_x,des_y, use_w, use_h,mx,my, SurfaceViewActivity.AnimView.mPaint);
	}

}
