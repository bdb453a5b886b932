/*
 * Drives the main screen's one-key optimize display by turning task lifecycle events into
 * MainMessageHandler messages. Each callback except onScanStarted reads current totals from the
 * process and auto-run helpers. It then sends a state message (13, 14 or 15) followed by the
 * process, cache and auto-run messages, in that order. Counts go in arg1 and the cache size goes
 * as a Long in obj, matching the handler's casts. All messages are sent without delay to the same
 * handler, so each group is applied in send order.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.qihoo360.mobilesafe.sysclear.SysClearMain;

public class OptiOneKeyCallback implements TaskCallback {
    final SysClearMain main;

    public OptiOneKeyCallback(SysClearMain a1) {
        this.main = a1;
    }

    @Override
    public void onScanStarted() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "OptiOneKeyHelper CallBack scanTaskStart");
        }
        // Message 12 resets the screen first. Messages 0, 2 and 4 then put the process, cache and
        // auto-run items into their scanning state.
        SysClearMain.getHandler(this.main).sendEmptyMessage(12);
        SysClearMain.getHandler(this.main).sendEmptyMessage(0);
        SysClearMain.getHandler(this.main).sendEmptyMessage(2);
        SysClearMain.getHandler(this.main).sendEmptyMessage(4);
    }

    @Override
    public void onScanFinished() {
        boolean completeCleared = false;
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "OptiOneKeyHelper CallBack scanTaskFinish");
        }
        int totalProcCount = SysClearMain.getProcessHelper(this.main).getProcessCount();
        // The cache size comes from the process helper, not from a separate cache helper.
        long totalCacheSize = SysClearMain.getProcessHelper(this.main).getCacheSize();
        int totalAutoRunCount = SysClearMain.getAutoRunHelper(this.main).getAutoRunCount();
        // Auto-run entries count toward "cleared" only when rooted. For example, 0 processes, 0
        // cache and 3 auto-run entries give true without root and false with root.
        if (SysClearMain.isRoot(this.main)) {
            completeCleared = totalProcCount <= 0 && totalCacheSize <= 0 && totalAutoRunCount <= 0;
        } else {
            completeCleared = totalProcCount <= 0 && totalCacheSize <= 0;
        }
        // Message 13 goes out before the totals, so the items become clickable again and only then
        // receive their final texts.
        Message onComplete = new Message();
        onComplete.what = 13;
        onComplete.obj = Boolean.valueOf(completeCleared);
        SysClearMain.getHandler(this.main).sendMessage(onComplete);
        Message procCount = new Message();
        procCount.what = 1;
        procCount.arg1 = totalProcCount;
        SysClearMain.getHandler(this.main).sendMessage(procCount);
        Message cacheSize = new Message();
        cacheSize.what = 3;
        cacheSize.obj = Long.valueOf(totalCacheSize);
        SysClearMain.getHandler(this.main).sendMessage(cacheSize);
        Message autoRunCount = new Message();
        autoRunCount.what = 5;
        autoRunCount.arg1 = totalAutoRunCount;
        SysClearMain.getHandler(this.main).sendMessage(autoRunCount);
    }

    @Override
    public void onClearStarted() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "OptiOneKeyHelper CallBack optiTaskStart");
        }
        
        // These totals are read before cleaning starts and are shown with the cleaning title
        // through messages 6, 8 and 10.
        int totalProcCount = SysClearMain.getProcessHelper(this.main).getProcessCount();
        long totalCacheSize = SysClearMain.getProcessHelper(this.main).getCacheSize();
        int totalAutoRunCount = SysClearMain.getAutoRunHelper(this.main).getAutoRunCount();
        
        // Message 14 starts the optimize state before the per-item cleaning messages arrive.
        SysClearMain.getHandler(this.main).sendEmptyMessage(14);

        Message procCount = new Message();
        procCount.what = 6;
        procCount.arg1 = totalProcCount;
        SysClearMain.getHandler(this.main).sendMessage(procCount);

        Message cacheSize = new Message();
        cacheSize.what = 8;
        cacheSize.obj = Long.valueOf(totalCacheSize);
        SysClearMain.getHandler(this.main).sendMessage(cacheSize);

        Message autoRunCount = new Message();
        autoRunCount.what = 10;
        autoRunCount.arg1 = totalAutoRunCount;
        SysClearMain.getHandler(this.main).sendMessage(autoRunCount);
    }

    @Override
    public void onClearFinished() {
        if (SysClearMain.isDebug(this.main)) {
            Log.d("SysClearMain", "OptiOneKeyHelper CallBack optiTaskFinish");
        }
        
        int totalProcCount = SysClearMain.getProcessHelper(this.main).getProcessCount();
        long totalCacheSize = SysClearMain.getProcessHelper(this.main).getCacheSize();
        // Unlike the other callbacks, this one reports the cleaned auto-run count, while the
        // process count and cache size are read the same way as at scan time.
        int totalAutoRunCount = SysClearMain.getAutoRunHelper(this.main).getCleanedAutoRunCount();
        
        // Message 15 zeroes the clean size and re-enables the items before messages 7, 9 and 11
        // arrive.
        SysClearMain.getHandler(this.main).sendEmptyMessage(15);

        Message procCount = new Message();
        procCount.what = 7;
        procCount.arg1 = totalProcCount;
        SysClearMain.getHandler(this.main).sendMessage(procCount);
        
        Message cacheSize = new Message();
        cacheSize.what = 9;
        cacheSize.obj = Long.valueOf(totalCacheSize);
        SysClearMain.getHandler(this.main).sendMessage(cacheSize);

        Message autoRunCount = new Message();
        autoRunCount.what = 11;
        autoRunCount.arg1 = totalAutoRunCount;
        SysClearMain.getHandler(this.main).sendMessage(autoRunCount);
    }
}
