/*
 * Static copies of the screen size, read from SurfaceViewActivity.AnimView once, when this class
 * is initialized.
 */
package alriza.main.Cynos;

import alriza.renzhedazhanjiangshi.SurfaceViewActivity;

public class Control {
	public static  int Width = SurfaceViewActivity.AnimView.mScreenWidth;
	public static  int Height = SurfaceViewActivity.AnimView.mScreenHeight;

}
