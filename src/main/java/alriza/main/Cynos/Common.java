package alriza.main.Cynos;

import java.util.Random;

/**
 * 数值、逻辑处理类
 */

public class Common {
	static Random random = new Random();

	public static float[] getTargetMove(int speed, float x, float y,
										float targetX, float targetY) {
		float[] num = new float[2];
		// Scales the step so the longer axis moves speed units per call. Example: (0,0) to (30,40)
		// at speed 10 gives a step of (7.5, 10). At the target the step is (0, 0).
		float kx = Math.abs((targetX - x) / speed);
		float ky = Math.abs((targetY - y) / speed);
		if (kx > ky) {
			num[0] = (targetX - x) / kx;
			num[1] = (targetY - y) / kx;
		} else if (ky > 0) {
			num[0] = (targetX - x) / ky;
			num[1] = (targetY - y) / ky;
		}
		return num;
	}

	// 随机数获取
	public static int getRandom(int s) {
		// The result is in 0..s-1. getRandom_no keeps the sign, giving -(s-1)..s-1.
		return Math.abs(random.nextInt() % s);
	}

	public static int getRandom_no(int s) {
		return (random.nextInt() % s);
	}

	public static boolean getRect(float x, float y, float x1, float y1,
								  float x2, float y2, float x3, float y3) {
		// Boxes whose edges only touch count as overlapping.
		if (x + x1 >= x2 && x <= x2 + x3 && y + y1 >= y2 && y <= y2 + y3) {
			return true;
		}
		return false;
	}

}
