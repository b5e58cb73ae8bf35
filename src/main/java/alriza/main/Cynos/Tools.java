/*
 * Loads PNG bitmaps from the class path and draws them onto an Android Canvas. drawImage5 copies a
 * source rectangle to the same-sized spot on the canvas, with -1 meaning the full bitmap width or
 * height. drawImage2 either forwards to drawImage5 or scales a whole bitmap and rotates it about
 * its centre. drawRegion draws a clipped region with an optional flip or quarter turn. Every
 * transforming method wraps its changes in save/restore, so the caller's canvas matrix and clip
 * are left as they were.
 */
package alriza.main.Cynos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片读取与绘制
 */
public class Tools {

	/** 从类路径根读取 name + ".png" */
	public static Bitmap createBitmap(String name) {
		// The name is passed through with only ".png" appended, so callers supply the leading "/"
		// that makes the lookup start at the class-path root.
		return BitmapFactory.decodeStream(Tools.class.getResourceAsStream(name + ".png"));
	}

	/** 画图片中 (sx,sy) 起 w*h 的一块到 (x,y)，w 或 h 为 -1 时取整张的宽或高 */
	public static void drawImage5(Canvas canvas, Bitmap bmp, float x, float y, int w, int h, int sx, int sy, Paint paint) {
		if (w == -1) {
			w = bmp.getWidth();
		}
		if (h == -1) {
			h = bmp.getHeight();
		}
		// Source and destination share w and h, so the region is copied 1:1 with no scaling. For
		// example, w = h = -1 with sx = sy = 0 on a 100x40 bitmap draws the whole 100x40 image at
		// (x, y).
		canvas.drawBitmap(bmp, new Rect(sx, sy, sx + w, sy + h), new RectF(x, y, x + w, y + h), paint);
	}

	public static void drawImage2(Canvas canvas, Bitmap bmp, float x, float y, int w, int h, int sx, int sy, Paint paint) {
		drawImage5(canvas, bmp, x, y, w, h, sx, sy, paint);
	}

	/** 整张图缩放到 w*h 画在 (x,y)，绕中心旋转 degrees 度 */
	public static void drawImage2(Canvas canvas, Bitmap bmp, float x, float y, float w, float h, int degrees, Paint paint) {
		canvas.save();
		// The pivot is the centre of the destination rectangle, so the image turns in place
		// instead of swinging around (x, y).
		canvas.rotate(degrees, x + w / 2, y + h / 2);
		// A null source rectangle takes the whole bitmap, which is then stretched to w by h.
		canvas.drawBitmap(bmp, null, new RectF(x, y, x + w, y + h), paint);
		canvas.restore();
	}

	/**
	 * J2ME 式区域绘制，anchor 0 为左上角。transform 1：上下翻转；5：顺时针转 90 度（占 h 宽 w 高）；其余不变换
	 */
	public static void drawRegion(Canvas canvas, Bitmap bmp, int sx, int sy, int w, int h, int transform, float x, float y, int anchor, Paint paint) {
		canvas.save();
		canvas.translate(x, y);
		if (transform == 1) {
			// Moving down by h and then mirroring y maps region row 0 to canvas row h, which flips
			// the region within its own box.
			canvas.translate(0, h);
			canvas.scale(1, -1);
		} else if (transform == 5) {
			// Canvas rotation is clockwise because y points down, so a region point (u, v) lands
			// at (h - v, u) after this shift. The region therefore stays at non-negative
			// coordinates and fills h wide by w tall.
			canvas.translate(h, 0);
			canvas.rotate(90);
		}
		// The clip is set after the transform, so it is measured in region coordinates and cuts
		// the bitmap to exactly the w by h region, whatever the flip or turn.
		canvas.clipRect(0, 0, w, h);
		// Offsetting by (-sx, -sy) places the region's top-left corner at the origin, which the
		// clip above then isolates.
		canvas.drawBitmap(bmp, -sx, -sy, paint);
		canvas.restore();
	}
}
