package com.qihoo360.mobilesafe.sysclear;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheScanTask;
import unnamed.ClearReport;
import unnamed.FileUtils;
import unnamed.MainMessageHandler;
import unnamed.MainRootCheckCallback;
import unnamed.OptiOneKeyCallback;
import unnamed.ProcessCacheScanCallback;
import unnamed.AutoRunScanCallback;
import unnamed.RootUtils;
import unnamed.ServiceClearTask;
import unnamed.TaskManager;

/**
 * One-key system optimisation: scans running processes with the cache, and autorun receivers, on
 * a TaskManager; shows the three rows and the system stats, and optimises on request.
 */
public class SysClearMain extends PadScrollActivity {
    private final boolean debug = false;
    private boolean root;
    private boolean cleared;
    private long cleanSize;
    private final Handler handler = new MainMessageHandler(this);
    private TextView processItem;
    private TextView cacheItem;
    private TextView autoRunItem;
    private TextView reportView;
    private Button optimizeButton;
    private TaskManager taskManager;
    private ServiceClearTask processHelper;
    private CacheScanTask autoRunHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sysclear_main);
        addTitle((ViewGroup) findViewById(R.id.sysclear_main_root), getString(R.string.sysclear));
        setTitle(getString(R.string.sysclear));
        processItem = (TextView) findViewById(R.id.sysclear_main_process);
        cacheItem = (TextView) findViewById(R.id.sysclear_main_cache);
        autoRunItem = (TextView) findViewById(R.id.sysclear_main_autorun);
        reportView = (TextView) findViewById(R.id.sysclear_main_report);
        optimizeButton = (Button) findViewById(R.id.sysclear_main_optimize);
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskManager.startClean();
            }
        });

        processItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(SysClearMain.this, SysClearProcessList.class);
            }
        });

        cacheItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(SysClearMain.this, SysClearCacheList.class);
            }
        });

        RootUtils.registerCallback(this, new MainRootCheckCallback(this));
        processHelper = new ServiceClearTask(this);
        processHelper.setListener(new ProcessCacheScanCallback(this));
        autoRunHelper = new CacheScanTask(this);
        autoRunHelper.setListener(new AutoRunScanCallback(this));
        List tasks = new ArrayList(2);
        tasks.add(processHelper);
        tasks.add(autoRunHelper);
        taskManager = new TaskManager();
        taskManager.addTasks(tasks);
        taskManager.setListener(new OptiOneKeyCallback(this));
        taskManager.startScan();
        handler.sendEmptyMessage(16);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        taskManager.cancel();
        taskManager.release();
        super.onDestroy();
    }

    public static boolean isDebug(SysClearMain main) {
        return main.debug;
    }

    public static boolean isRoot(SysClearMain main) {
        return main.root;
    }

    public static void setRoot(SysClearMain main, boolean root) {
        main.root = root;
    }

    public static Handler getHandler(SysClearMain main) {
        return main.handler;
    }

    public static View getProcessItem(SysClearMain main) {
        return main.processItem;
    }

    public static View getCacheItem(SysClearMain main) {
        return main.cacheItem;
    }

    public static View getAutoRunItem(SysClearMain main) {
        return main.autoRunItem;
    }

    public static ServiceClearTask getProcessHelper(SysClearMain main) {
        return main.processHelper;
    }

    public static CacheScanTask getAutoRunHelper(SysClearMain main) {
        return main.autoRunHelper;
    }

    /** Shows text, formatted with the amount, when there is something, else noneText. */
    private static void showItem(TextView item, boolean some, String amount, String text, String noneText, boolean done) {
        item.setText(some ? String.format(text, amount) : noneText);
        item.setSelected(done);
    }

    public static void updateProcessItem(SysClearMain main, int count, String text, String noneText, boolean done) {
        showItem(main.processItem, count > 0, String.valueOf(count), text, noneText, done);
    }

    public static void updateCacheItem(SysClearMain main, long size, String text, String noneText, boolean done) {
        showItem(main.cacheItem, size > 0, FileUtils.formatSize(size), text, noneText, done);
    }

    public static void updateAutoRunItem(SysClearMain main, boolean root, int count, String text, String noneText, boolean done) {
        showItem(main.autoRunItem, count > 0, String.valueOf(count), text, noneText, done);
    }

    public static void resetState(SysClearMain main) {
        main.cleared = false;
        main.optimizeButton.setEnabled(false);
    }

    public static void setCleared(SysClearMain main, boolean cleared) {
        main.cleared = cleared;
        main.optimizeButton.setEnabled(!cleared);
    }

    public static void beginOptimize(SysClearMain main) {
        main.optimizeButton.setEnabled(false);
    }

    public static void updateOptimizeState(SysClearMain main) {
        main.optimizeButton.setText(R.string.sysclear_sysitem_title_cleaning);
    }

    public static void finishOptimize(SysClearMain main) {
        main.cleared = true;
        main.optimizeButton.setText(R.string.sysclear_main_optimize);
    }

    public static void setCleanSize(SysClearMain main, long size) {
        main.cleanSize = size;
    }

    public static void updateClearReport(SysClearMain main, ClearReport report) {
        main.reportView.setText(main.getString(R.string.sysclear_main_report, report.memorySize,
                report.dataSize, report.cpuUsage, report.storageSize));
    }
}
