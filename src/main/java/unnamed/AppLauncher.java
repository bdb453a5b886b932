/*
 * Starts an installed app from its package name through the package manager's launch intent. An
 * empty name or a package without such an intent is ignored, and any exception is logged and
 * swallowed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class AppLauncher {
    public static void launchApp(Context context, String pkgName) {
	try {
	    if (!TextUtils.isEmpty(pkgName)) {
		Intent intent = context.getPackageManager()
		    .getLaunchIntentForPackage(pkgName);
		if (intent != null) {
		    context.startActivity(intent);
		}
	    }
	} catch (Exception e) {
	    Log.e("SoftCenter", "", e);
	}
    }
}
