package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures in pixels, from the context's display metrics.
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The shorter side, so the value does not change with the orientation.
	 */
	public static int getScreenSize(Context context) {
		return Math.min(getScreenWidth(context), getScreenHeight(context));
	}

	/**
	 * The diagonal in inches.
	 */
	public static double getScreenInches(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double w = dm.widthPixels / (double) dm.xdpi;
		double h = dm.heightPixels / (double) dm.ydpi;
		return Math.sqrt(w * w + h * h);
	}
}
