/*
 * Runs AppCacheHelper's events on the given looper. Code 0 forwards a package name and size to
 * clearService.report, and 1 starts finishListener. Code 2 starts a scan with startListener, and 3
 * to 5 pass start, stop and finish to startListener when it is set. StatsObserver sends codes 1
 * and 0; ScanThread2 sends 3, 4 and 5.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CacheHandler extends Handler {
    final AppCacheHelper helper;

    CacheHandler(AppCacheHelper appcachehelper, Looper looper) {
        super(looper);
        helper = appcachehelper;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // obj carries the package name and arg1 the cache size narrowed to int; an
                // exception from report is swallowed.
                if (helper.clearService != null) {
                    try {
                        helper.clearService.report((String) message.obj, message.arg1);
                    } catch (Exception exception) {
                    }
                }
                break;
            case 1:
                helper.finishListener.start();
                break;
            case 2:
                helper.startScan(helper.startListener);
                break;
            case 3:
                if (helper.startListener != null)
                    helper.startListener.start();
                break;
            case 4:
                if (helper.startListener != null)
                    helper.startListener.stop();
                break;
            case 5:
                if (helper.startListener != null)
                    helper.startListener.finish();
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }
}
