package unnamed;

/**
 * Logging under the app's tags, passed on to android.util.Log.
 */
public class Log {

	public static void error(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, msg, t);
	}
}
