package unnamed;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Debug trace of a receiver's callback: the tag and the package whose manager it holds.
 */
public class LogUtil {

    public static void log(String tag, PackageManager pm) {
        Log.d(tag, "onReceive " + pm);
    }
}
