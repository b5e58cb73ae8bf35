/*
 * Moves an animated bird by its velocity plus acceleration on every draw. del is set once the bird
 * is well past the side it is heading toward, or below the bottom of the screen. Calling dead()
 * switches it to a falling sprite drawn through Tools.drawRegion.
 */
package alriza.main.Cynos.Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import alriza.main.Cynos.Tools;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity;

public class bird {


	public Bitmap bird_img[];

	
	public float bird_x;
	public float bird_y;

	public float bird_mx;
	public float bird_my;
	public float bird_tx;
	public float bird_ty;

	public int bird_index;

	public boolean del;

	public boolean dead;


	public bird(int x,int y, int mx,int my,Bitmap[] img){
		

		this.bird_x = x;
		this.bird_y = y;
		this.bird_mx = mx;
		this.bird_my = my;
		this.bird_img = img;
		
	}
	
	
	public void draw(Canvas canvas,Paint paint){
		int Width = SurfaceViewActivity.AnimView.mScreenWidth;
		int Height = SurfaceViewActivity.AnimView.mScreenHeight;
		// Frames advance every second draw and wrap around. With four images, draws 0 to 7 show 0,
		// 0, 1, 1, 2, 2, 3, 3.
		if(!dead)
			Tools.drawImage2(canvas, bird_img[(bird_index/2)%bird_img.length], bird_x, bird_y,
				bird_img[(bird_index/2)%bird_img.length].getWidth(),bird_img[bird_index/2%bird_img.length].getHeight(), 0, paint);
		else
			Tools.drawRegion(canvas, bird_img[bird_index/2%bird_img.length], 0, 0, bird_img[bird_index/2%bird_img.length].getWidth(), bird_img[bird_index/2%bird_img.length].getHeight(), 
					1, bird_x, bird_y, 0, paint);
		
		
		this.bird_x += this.bird_mx;
		this.bird_y += bird_my;
		this.bird_my += bird_ty;
		this.bird_mx += bird_tx;
		
		this.bird_index++;

		
		
		// The 100-pixel margin lets the sprite leave the screen fully before removal. The velocity
		// check keeps a bird that is entering from that side alive.
		if(this.bird_x<-100&&this.bird_mx<0) del = true;
		if(this.bird_x>Width+100&&this.bird_mx>0) del = true;
		if(this.bird_y>=Height) del = true;
		
		
		
	}

	public void dead() {

		this.dead = true;
		// The bird starts at -6 with gravity 1, so it rises 6+5+4+3+2+1 = 21 pixels over six
		// draws, then falls until it passes the bottom.
		this.bird_my=-6;
		this.bird_mx=0;
		this.bird_ty=1;

	}

}
