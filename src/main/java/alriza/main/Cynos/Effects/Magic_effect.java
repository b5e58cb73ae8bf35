/*
 * Animates one flying particle. The constructor picks a random spin, velocity and scale. Each draw
 * renders the image scaled and rotated, then turns it 10 degrees, shrinks it if effect_small is
 * set, and moves it. del is set once the scale drops to zero or below, or the position leaves the
 * screen.
 */
package alriza.main.Cynos.Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import alriza.main.Cynos.Common;
import alriza.main.Cynos.Tools;
import alriza.renzhedazhanjiangshi.SurfaceViewActivity;

public class Magic_effect {

	public float effect_x;
	public float effect_y;
	int rotation = 0;
	public float effect_mx;
	public float effect_my;
	public float effect_tx;
	public float effect_ty;
	public float size;
	public boolean effect_small;

	public int effect_index;

	public boolean del;

	public Bitmap effect_img;

	public Magic_effect(float x, float y, Bitmap effect_img, int index,boolean small) {

		this.effect_index = index;
		this.effect_small = small;
		this.effect_x = x;
		this.effect_y = y;
		this.effect_img = effect_img;
		this.rotation = Common.getRandom(360);
		this.effect_mx = Common.getRandom_no(5);
		this.effect_my = Common.getRandom_no(10);
		// Starting from a scale of 0.5, shrinking by 0.1 per draw reaches zero after about five
		// draws.
		this.size = 0.5f+Common.getRandom(5)/10.0f;
		

	}

	public int effect_fream;

	public void draw(Canvas canvas,Paint paint) {
		Tools.drawImage2(canvas, this.effect_img, this.effect_x, this.effect_y,effect_img.getWidth()*size,effect_img.getHeight()*size,
				this.rotation % 360, paint);


			effect_fream++;
			if(this.effect_small){
				this.size-=0.1f;
			}

			this.rotation += 10;

		move();
		if (size <= 0) {
			del = true;
		}
		if(this.effect_x<0||this.effect_y<0||this.effect_x>=SurfaceViewActivity.AnimView.mScreenWidth||this.effect_y>=SurfaceViewActivity.AnimView.mScreenHeight){
			del = true;
		}

	}

	public void move() {

		this.effect_x += this.effect_mx;
		this.effect_y += this.effect_my;
		
		// effect_tx and effect_ty act as per-draw acceleration. Nothing here sets them, so they
		// stay 0 unless set from outside and the velocity stays constant.
		this.effect_mx += this.effect_tx;
		this.effect_my += this.effect_ty;
	}

}
