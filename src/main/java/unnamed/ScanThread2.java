/*
 * Builds AppCacheHelper's list of cache entries on a background thread. It sends message 3 on
 * start, then polls clearService once a second until state bits 1 and 4 are both clear. It copies
 * each GarbageInfo from getGarbageList, filling in missing labels from the package manager, and
 * sums the sizes. The sorted copies and the total go into helper.entries and helper.totalSize,
 * followed by message 4. A cancellation through setCancelled is checked after each sleep and each
 * entry; a cancelled run sends 5 and leaves the helper's fields untouched.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class ScanThread2 extends Thread {
    /**
     * Volatile because setCancelled is called from another thread while run polls the flag.
     */
    private volatile boolean cancelled;
    final AppCacheHelper helper;
    private long totalSize;

    public ScanThread2(AppCacheHelper appcachehelper) {
        helper = appcachehelper;
        totalSize = 0L;
    }

    private void notifyDone() {
        helper.handler.sendEmptyMessage(5);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        helper.handler.sendEmptyMessage(3);
        ArrayList arraylist1 = new ArrayList();
        if (helper.clearService != null) {
            try {
                // wait while the clear service reports state bit 1 or 4
                do {
                    if ((helper.clearService.getState() & 1) != 1 && (helper.clearService.getState() & 4) != 4) {
                        break;
                    }
                    SystemClock.sleep(1000L);
                    if (isCancelled()) {
                        notifyDone();
                        return;
                    }
                } while (true);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                for (Iterator iterator = helper.clearService.getGarbageList().iterator(); iterator.hasNext();) {
                    GarbageInfo garbageinfo = (GarbageInfo)iterator.next();
                    GarbageInfo garbageinfo1 = new GarbageInfo();
                    garbageinfo1.packageName = garbageinfo.packageName;
                    garbageinfo1.size = garbageinfo.size;
                    // The label falls back in order: the stored label, then the installed
                    // application's label, then the package name when that label is empty or the
                    // lookup throws.
                    if (TextUtils.isEmpty(garbageinfo.label)) {
                        try {
                            String s = helper.packageManager.getApplicationInfo(garbageinfo.packageName, 0).loadLabel(helper.packageManager).toString();
                            if (TextUtils.isEmpty(s))
                                garbageinfo1.label = garbageinfo.packageName;
                            else
                                garbageinfo1.label = s;
                        }
                        catch (Exception exception2) {
                            garbageinfo1.label = garbageinfo.packageName;
                        }
                    } else {
                        garbageinfo1.label = garbageinfo.label;
                    }
                    arraylist1.add(garbageinfo1);
                    totalSize = totalSize + garbageinfo.size;
                    if (isCancelled()) {
                        notifyDone();
                        return;
                    }
                }
            }
            catch (Exception exception1) {
                Log.e("AppCacheHelper", "", exception1);
            }
        }
        // helper also serves as the Comparator; with no clearService, an empty list and a total of
        // 0 are published.
        Collections.sort(arraylist1, helper);
        helper.entries = arraylist1;
        helper.totalSize = totalSize;
        helper.handler.sendEmptyMessage(4);
    }

    public void setCancelled(boolean flag) {
        cancelled = flag;
    }
}
