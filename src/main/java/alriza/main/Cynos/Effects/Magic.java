/*
 * Plays a sprite sequence at a fixed spot. Each draw shows the current image and holds it for
 * Magic_index draws. After the last image the sequence restarts, or del is set once Magic_return
 * loops have run.
 */
package alriza.main.Cynos.Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import alriza.main.Cynos.Tools;

public class Magic {


	public Bitmap[] Magic_img;

	public float Magic_x;
	public float Magic_y;

	public int Magic_index;

	public boolean del;

	public int Magic_fream;

	public int Magic_id;
	public int Magic_return;

	public Magic(float x, float y, Bitmap[] img,int index,int id,int re) {

		this.Magic_index = index;
		this.Magic_x = x;
		this.Magic_y = y;
		this.Magic_img = img;
		this.Magic_id = id;
		this.Magic_return = re;
	}

	public boolean getId(int s){
		return this.Magic_id == s;
	}

	public void draw(Canvas canvas,Paint paint) {
		// Magic_index must be positive. With index 2 and three images, draws 0 to 5 show images 0,
		// 0, 1, 1, 2, 2.
		Tools.drawImage2(canvas, Magic_img[Magic_fream / Magic_index],
				this.Magic_x, this.Magic_y, Magic_img[Magic_fream
						/ Magic_index].getWidth(),
						Magic_img[Magic_fream
						/ Magic_index].getHeight(), 0, paint);
		
		Magic_fream++;
		if (Magic_fream / this.Magic_index == Magic_img.length) {
			
			// A Magic_return of 1 plays the sequence once, because del is set only when the count
			// reaches exactly zero.
			this.Magic_return-=1;
			if(this.Magic_return==0){
				
				del = true;
			}else{
				this.Magic_fream = 0;
			}
		}

	}

}
