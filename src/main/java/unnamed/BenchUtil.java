/*
 * Holds process-wide benchmark switches and two stored scores as static fields. saveItem writes a
 * value into column "item"+resource of the bench row whose _id is 0. It then copies that value
 * into ramScore or romScore when the resource is 4 or 5. isExpired decides whether a timestamp is
 * at least a day old, and can reuse one cached clock reading.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

public class BenchUtil {
	
	public static boolean enabled = false;
	public static boolean running = false;
	public static boolean cpuIntEnabled = true;
	public static boolean cpuFloatEnabled = true;
	public static boolean gpu2dEnabled = true;
	public static boolean gpu3dEnabled = true;
	public static boolean ramEnabled = true;
	public static long ramScore  = 0;
	public static long romScore  = 0;

	public static void logError(String format, Object... args) {
		Log.e("360Bench", String.format(format, args));
	}

	private static long cachedTime = 0;

	/**
	 * Any resource other than 4 and 5 is ignored.
	 */
	public static void storeScore(int resource, long score) {
		switch (resource) {
		case 4:
			ramScore = score;
			break;
		case 5:
			romScore = score;
			break;
		}
	}
	
	public static void saveItem(Context context, int resource, long value) {
		ContentValues values = new ContentValues();
    	values.put("item"+resource, value);
		BenchDatabaseHelper helper = new BenchDatabaseHelper(context);
		helper.update(BenchDatabaseHelper.benchUri, values, "_id=0", null);
		helper.close();
		storeScore(resource, value);
	}
	
    /**
     * With cache true, the first clock reading is reused by later calls until a call with cache
     * false refreshes it. Example: a lastTime one hour before now gives false; 25 hours before, or
     * a lastTime later than now, gives true.
     */
    public static boolean isExpired(long lastTime, boolean cache) {
    	long now;
        if (cachedTime == 0 || !cache) {
            now = System.currentTimeMillis();
            cachedTime = now;
        } else {
            now = cachedTime;
        }
        if (now < lastTime || now - lastTime >= 24 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }
	
}
