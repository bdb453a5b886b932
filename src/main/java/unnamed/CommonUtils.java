package unnamed;

import android.content.Context;

public class CommonUtils {

	public static void log(String tag, String msg) {
		FileUtils.log(tag, msg);
	}

	public static void log(String tag, String msg, int level) {
		FileUtils.log(tag, msg, level);
	}

	/**
	 * The number of app upgrades found by the last upgrade check, 0 when that check is older than
	 * its 8 hours or never ran.
	 */
	public static int countUpdates(Context context) {
		return Math.max(0, UpgradeCheckRecord.load(context).getVersion());
	}
}
