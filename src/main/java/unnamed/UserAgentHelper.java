package unnamed;

import android.os.Build;

/** The User-Agent of the app's HTTP requests: the Android release and the device model. */
public class UserAgentHelper {

    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
