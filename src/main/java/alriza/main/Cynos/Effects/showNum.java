/*
 * Shows a number as sprite digits for a limited time, using an image that is a strip of ten equal
 * glyphs. Each draw centres the number on x with its bottom at y, then counts a tick. del is set
 * after showNum_Time + 1 draws.
 */
package alriza.main.Cynos.Effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import alriza.main.Cynos.Control;
import alriza.main.Cynos.Tools;

public class showNum {


	public float showNum_x;
	public float showNum_y;
	
	public int showNum_index;
	
	public int showNum_num;
	
	public boolean del;
	
	public int showNum_go;
	
	public int showNum_Time;
	
	public Bitmap showNum_img;
	
	public int showNum_LF;
	
	public showNum(float x, float y, int num,Bitmap img,int time,int type,int LF){
		
		this.showNum_LF = LF;
		this.showNum_Time = time;
		this.showNum_img = img;
		this.showNum_x = x;
		this.showNum_y = y;
		this.showNum_index = type;
		this.showNum_num = num;
	}
	
	public void draw(Canvas canvas,Paint p){
		
		showNum(canvas,showNum_img,showNum_num,showNum_x-showNum_img.getWidth()/10/2,showNum_y-showNum_img.getHeight(),showNum_img.getWidth()/10,showNum_img.getHeight(),showNum_LF,showNum_index,p);
		
		showNum_go++;
		
		if(showNum_go>showNum_Time){
			
			del = true;
			
		}
		
	}
	
    /**
     * Splits num into eight decimal digits and draws l of them, most significant first. dl sets
     * alignment: 1 puts the right edge at x, 2 centres on x, and any other value starts at x.
     */
    public final void showNum(Canvas g2, Bitmap pic, int num, float x, float y, int w, int h, int dl, int i,Paint p) {
        // Values outside 0 to 99999999 are drawn as 0.
        if (num > 99999999 || num < 0) {
            num = 0;
        }
        int[] n1 = new int[8];
        int l = i;
        n1[7] = num / 10000000 % 10;
        n1[6] = num / 1000000 % 10;
        n1[5] = num / 100000 % 10;
        n1[4] = num / 10000 % 10;
        n1[3] = num / 1000 % 10;
        n1[2] = num / 100 % 10;
        n1[1] = num / 10 % 10;
        n1[0] = num % 10;
        // An i of 0 drops leading zeros but keeps one digit, so 305 gives l = 3 and 0 gives l = 1.
        // An i from 1 to 8 pads with zeros, so i = 3 shows 5 as 005.
        if (l == 0) {
            for (l = 8; l > 1 && n1[l - 1] <= 0; l--);
        }
        if (dl == 1) {
            x -= l * w;
        } else if (dl == 2) {
            x -= l * w / dl;
        }
        for (int i1 = 0; i1 < l; i1++) {
    		// The digit times w selects that digit's slice of the strip.
    		Tools.drawImage2(g2,pic,
    				x + i1 * w, y, w,h,n1[l - 1 - i1] * w, 0,p);
        }
    	g2.clipRect(0, 0, Control.Width,
    			Control.Height);

    }
	
	
	
}
