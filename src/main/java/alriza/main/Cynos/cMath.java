package alriza.main.Cynos;

public class cMath {
//	开始坐标(x,y)
//	矩形的宽和高(w,h)
//
//	周长L=2w+2h = 2*(w+h)
//	面积S=w*h
//	对角线d=sqr(w*w + h*h);
	public static float getRectangle(float zx, float zy, float zx1, float zy1) {
		// Only the diagonal is returned. Example: (0,0) to (3,4) gives 5.
		float w = zx1 - zx;
		float h = zy1 - zy;
		float d = (float) Math.sqrt(w * w + h * h);
		return d;

	}

//	余弦定理
//	a= sqr(b*b + c*c - 2bc*cosA);	，对边
//	cos A =   (b*b + c*c - a*a ) / (2 * b *c)
//	cos B =   (a*a + c*c - b*b ) / (2 * a *c)
//	cos C =   (a*a + b*b - c*c ) / (2 * a *b)
	public static int getCosabc(float a, float b, float c, int abc) {
		float cosA = ((b * b + c * c - a * a)/(2 * b *c));
		float cosB =( (a * a + c * c - b * b )/(2 * a *c));
		float cosC =  ((a * a + b * b - c * c )/(2 * a *b));

		// abc selects the angle opposite side a, b or c (0, 1 or 2). The result is in whole
		// degrees, truncated, e.g. sides 3, 4, 5 with abc=2 give 90. Any other abc is returned
		// unchanged.
		if (abc == 0) {
			abc = (int) (Math.acos(cosA) * 180 / Math.PI);
		} else if (abc == 1) {
			abc = (int) (Math.acos(cosB) * 180 / Math.PI);
		} else if (abc == 2) {
			abc = (int) (Math.acos(cosC) * 180 / Math.PI);
		}

		return abc;
	}


	public static boolean getRect(float x, float y, int zs_w, int zs_h,
								  float dzx, float dzy, int d_w, int d_h) {
		// Same overlap test as Common.getRect, with integer sizes. Touching edges count as
		// overlapping.
		if (zs_w + x >= dzx && x <= dzx + d_w) {
			if (zs_h + y >= dzy && y <= dzy + d_h) {
				return true;
			}
		}
		return false;
	}


}
