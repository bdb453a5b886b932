/*
 * Runnable that measures the image cache folder under the first reported storage path, or under
 * the app's files directory when no path is reported, and trims it when it is larger than 20 MB.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

final class CacheCleanTask implements Runnable {

    final Context appContext;
    
    CacheCleanTask(Context appContext) {
        this.appContext = appContext;
    }
    
    @Override
    public void run() {
        ArrayList<String> paths = PackageUtils.getStoragePaths(appContext);
		String path = null;
		if (!paths.isEmpty()) {
			path = paths.get(0);
		} else {
			path = appContext.getFilesDir().getPath();
		}

		File cacheDir = new File(path + "/vendor/appCenterImageCache/");
        long size = ImageCacheUtil.computeSize(cacheDir);
        // 20971520 is 20 × 1024 × 1024 bytes, the same limit trimCache checks before dropping
        // icons.
        if (size > 20971520L) {
            ImageCacheUtil.trimCache(cacheDir);
        }
    }

}
