/*
 * Receives package-stats results on a binder thread for the GarbageInfo set through setInfo. When
 * the reported cache size differs, it updates the entry's size, adjusts helper.totalSize by the
 * difference and posts messages 1 and 0 to helper.handler.
 */
package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class StatsObserver extends IPackageStatsObserver.Stub {
    private GarbageInfo info;
    final AppCacheHelper helper;

    StatsObserver(AppCacheHelper appcachehelper) {
        super();
        helper = appcachehelper;
    }

    @Override
    public void onGetStatsCompleted(PackageStats packagestats, boolean flag) {
        // Failed lookups are ignored, and so are results that arrive before setInfo.
        if (flag && info != null) {
            long l = packagestats.cacheSize;
            long l1 = info.size;
            if (l1 != l) {
                info.size = l;
                AppCacheHelper appcachehelper = helper;
                // Example: a total of 1000 with an old size of 300 and a new size of 500 becomes
                // 1200.
                appcachehelper.totalSize = (appcachehelper.totalSize - l1) + l;
                helper.handler.sendEmptyMessage(1);
                // The size is narrowed to int for arg1 and the package name goes as obj, matching
                // CacheHandler's code 0.
                helper.handler.sendMessage(helper.handler.obtainMessage(0, (int)l, 0, packagestats.packageName));
            }
        }
    }

    public void setInfo(GarbageInfo garbageinfo) {
        info = garbageinfo;
    }
}
