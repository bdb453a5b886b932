/*
 * Applies status updates to the main system-clear screen on the handler's thread.
 * OptiOneKeyCallback sends the messages in groups: 12, 0, 2 and 4 at scan start; 13, 1, 3 and 5 at
 * scan end; 14, 6, 8 and 10 at clear start; 15, 7, 9 and 11 at clear end. Counts travel in arg1,
 * and cache sizes travel as a Long in obj, so senders must match that or the casts fail. Message
 * 16 re-posts itself to poll device statistics.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.sysclear.SysClearMain;
import com.qihoo360.mobilesafe_mobilepad.R;

public class MainMessageHandler extends Handler {
    final SysClearMain main;

    public MainMessageHandler(SysClearMain a1) {
        this.main = a1;
    }

    @Override
    public void handleMessage(Message msg) {
        String processScanning;
        String processNums;
        String processNumsNo;
        long sizeCache;
        String strCacheNums;
        String strCacheNumsNo;
        int autoRunNums;
        int numProc; 
        String autoRunNumsFormat;
        String autorunNumsNO;
        String sysclear_sysitem_title_cleaning;
        String cleaningCacheSize;
        String cacheNumsNoCleaning ;
        String autoRunNumsCleaned;
        String autoRunNO;
        // Among the update calls, the final boolean argument is true only in cases 7, 9 and 11.
        // Values outside 0 to 16 fall to the default branch and are ignored.
        switch (msg.what) {
            case 0:
                //case 0: scanning SysMemory
                processScanning = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_scaning);
                // The same scanning string is passed for both text arguments, so the item shows it
                // whichever text updateProcessItem picks.
                SysClearMain.updateProcessItem(this.main, 0, processScanning, processScanning, false);
                // The item stays unclickable until message 13 or 15 turns clicks back on.
                SysClearMain.getProcessItem(this.main).setClickable(false);
                return;
            case 1:
                //case 1: whole scanning of SysMemory finished
                autoRunNums = msg.arg1;
                processNums = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_process_nums);
                processNumsNo = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_process_nums_no);
                SysClearMain.updateProcessItem(this.main, autoRunNums, processNums, processNumsNo, false);
                return;
            case 2:
                //case 2: scanning SysCache
                processScanning = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_scaning);
                SysClearMain.updateCacheItem(this.main, 0L, processScanning, processScanning, false);
                SysClearMain.getCacheItem(this.main).setClickable(false);
                return;
            case 3:
                //case 3: whole scanning of SysCache finished
                sizeCache = ((Long) msg.obj).longValue();
                strCacheNums = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_cache_nums);
                strCacheNumsNo = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_cache_nums_no);
                SysClearMain.updateCacheItem(this.main, sizeCache, strCacheNums, strCacheNumsNo, false);
                return;
            case 4:
                //case 4: scanning AutoRun
                processScanning = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_scaning);
                // While scanning, the auto-run item gets true as its first argument. The finished
                // and cleaning cases pass the current isRoot value instead.
                SysClearMain.updateAutoRunItem(this.main, true, 0, processScanning, processScanning, false);
                SysClearMain.getAutoRunItem(this.main).setClickable(false);
                return;
            case 5:
                //case 5: whole scanning of AutoRun finished
                autoRunNums = msg.arg1;
                String strAutoRunNums = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_auto_run_nums);
                String autoRunNumNo = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_auto_run_nums_no);
                // isRoot is read when the message is handled, so a root result stored by
                // MainRootCheckCallback before this point is reflected.
                SysClearMain.updateAutoRunItem(this.main, SysClearMain.isRoot(this.main), autoRunNums, strAutoRunNums, autoRunNumNo, false);
                return;
            case 6:
                //case 6: get process-cleaned-num and show on MainView
                numProc = msg.arg1;
                autoRunNumsFormat = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_cleaning);
                autorunNumsNO = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_process_nums_no);
                SysClearMain.updateProcessItem(this.main, numProc, autoRunNumsFormat, autorunNumsNO, false);
                SysClearMain.getProcessItem(this.main).setClickable(false);
                return;
            case 7:
                //case 7: all process-cleaning-nums on MainView updated
                numProc = msg.arg1;
                autoRunNumsFormat = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_process_nums_cleaned);
                autorunNumsNO = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_process_nums_no);
                SysClearMain.updateProcessItem(this.main, numProc, autoRunNumsFormat, autorunNumsNO, true);
                return;
            case 8:
                //case 8: get cleaning_cache_size and show on MainView
                sizeCache = ((Long) msg.obj).longValue();
                sysclear_sysitem_title_cleaning = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_cleaning);
                // In this case strCacheNums holds the cache_nums_no string, not cache_nums.
                strCacheNums = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_cache_nums_no);
                SysClearMain.updateCacheItem(this.main, sizeCache, sysclear_sysitem_title_cleaning, strCacheNums, false);
                SysClearMain.getCacheItem(this.main).setClickable(false);
                return;
            case 9:
                //case 9: all cache-cleaning-size-item updated
                sizeCache = ((Long) msg.obj).longValue();
                cleaningCacheSize = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_cache_nums_cleaned);
                cacheNumsNoCleaning = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_cache_nums_no);
                SysClearMain.updateCacheItem(this.main, sizeCache, cleaningCacheSize, cacheNumsNoCleaning, true);
                return;
            case 10:
                //case 10: get cleaning_Autorun_num and show on MainView
                autoRunNums = msg.arg1;
                sysclear_sysitem_title_cleaning = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_cleaning);
                autoRunNumsCleaned = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_auto_run_nums_no);
                SysClearMain.updateAutoRunItem(this.main, SysClearMain.isRoot(this.main), autoRunNums, sysclear_sysitem_title_cleaning, autoRunNumsCleaned, false);
                SysClearMain.getAutoRunItem(this.main).setClickable(false);
                return;
            case 11:
                //case 11: all autorun-cleaning-nums on MainView updated
                autoRunNums = msg.arg1;
                autoRunNumsCleaned = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_auto_run_nums_cleaned);
                autoRunNO = this.main.getApplicationContext().getString(R.string.sysclear_sysitem_title_auto_run_nums_no);
                SysClearMain.updateAutoRunItem(this.main, SysClearMain.isRoot(this.main), autoRunNums, autoRunNumsCleaned, autoRunNO, true);
                return;
            case 12:
                //case 12: reset state before scanning
                SysClearMain.resetState(this.main);
                return;
            case 13:
                //case 13: whole scan finished, then re-enable the item buttons
                boolean completeCleared = ((Boolean) msg.obj).booleanValue();
                SysClearMain.setCleared(this.main, completeCleared);
                SysClearMain.getProcessItem(this.main).setClickable(true);
                SysClearMain.getAutoRunItem(this.main).setClickable(true);
                SysClearMain.getCacheItem(this.main).setClickable(true);
                return;
            case 14:
                //case 14: optimization started
                SysClearMain.beginOptimize(this.main);
                SysClearMain.updateOptimizeState(this.main);
                return;
            case 15:
                //case 15: all optimizations finished
                SysClearMain.setCleanSize(this.main, 0L);
                SysClearMain.finishOptimize(this.main);
                SysClearMain.getProcessItem(this.main).setClickable(true);
                SysClearMain.getAutoRunItem(this.main).setClickable(true);
                SysClearMain.getCacheItem(this.main).setClickable(true);
                return;
            case 16:
                //case 16: refresh the system stats on MainView every two seconds
                int dataMgrSize = FileUtils.getDataSize();
                int totalMemroySize = FileUtils.getTotalMemory();
                // The CPU usage is cast to int, which drops any fractional part; for example, 37.9
                // becomes 37.
                int totalCPU = (int) DeviceDetector.getCpuUsage();
                int totalStorage = FileUtils.getStorageSize();
                ClearReport report = new ClearReport();
                report.memorySize = totalMemroySize;
                report.dataSize = dataMgrSize;
                report.cpuUsage = totalCPU;
                report.storageSize = totalStorage;
                SysClearMain.updateClearReport(this.main, report);
                // Each handled 16 posts exactly one follow-up 2000 ms later. Once started, the
                // refresh therefore repeats, and sending another 16 from outside starts a second
                // chain that runs in parallel.
                SysClearMain.getHandler(this.main).sendEmptyMessageDelayed(16, 2000L);
                return;
            default:
                return;
        }
    }
}
