package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Clears one app's cache: as root through the daemon (rm -r of its cache folder), else the cache
 * folders this app can reach (its own, and each app's folder on the external storage).
 */
public class CacheDeleter {

	/** 0 when the cache is gone, else the daemon's exit code. */
	public static int clearCache(RootCallback root, Context context, String packageName) {
		if (root != null && root.checkRoot()) {
			List<String> args = new ArrayList<String>();
			args.add("-c");
			args.add("rm -r /data/data/" + packageName + "/cache/*");
			return ShellExecutor.execute(root, "sh", args, 30000L);
		}
		if (packageName.equals(context.getPackageName())) {
			GarbageScanner.delete(context.getCacheDir(), true);
		}
		GarbageScanner.delete(new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache"), true);
		return 0;
	}
}
