package com.qihoo360.mobilesafe.exam;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.exam.view.ExamSubItemDetails;
import com.qihoo360.mobilesafe.scanner.service.EngineService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.AutorunDisabler;
import unnamed.CacheCleanService;
import unnamed.CheckListener;
import unnamed.CheckMalwareResult;
import unnamed.ExamBinderConnection;
import unnamed.ExamCallback;
import unnamed.ExamConnection;
import unnamed.ExamMainHandler;
import unnamed.ExamStartTask;
import unnamed.FileUtils;
import unnamed.IEngineService;
import unnamed.MalwareRootRemover;
import unnamed.ProcessClearHelper;
import unnamed.RootUtils;
import unnamed.ScanListener2;
import unnamed.ScanScheduler;
import unnamed.TaskResult;
import unnamed.TrafficPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checkup screen. It binds the cleanup service and the scan engine, asks the root daemon whether
 * it holds root, and once all three have answered runs the eight checks of CheckScheduler,
 * showing each result in ExamSubItemDetails. A finished checkup stores its score, level and time,
 * which the home screen's title and checkup disk read. The repair button then runs ScanScheduler
 * over the items not in order; each repaired item gives its share back and is stored again.
 */
public class ExamMain extends PadScrollActivity implements CheckListener, ScanListener2 {

    public Context context;
    /** Set once the root state is known; ExamStartTask waits for it. */
    public boolean ready;
    /** Whether the auto-start item is checked: only with root can it be repaired. */
    public boolean autoScan;
    public boolean firewallEnabled;
    public CacheCleanService cacheService;
    public IEngineService engineService;
    public ProcessClearHelper clearHelper;
    public AutorunDisabler cloudInfo;
    public Handler handler;

    private final ServiceConnection cacheConnection = new ExamConnection(this);
    private final ServiceConnection engineConnection = new ExamBinderConnection(this);
    private TextView bigTitle;
    private ExamSubItemDetails details;
    private View repairButton;
    /** Each finished check adds its share, so a whole run fills it. */
    private ProgressBar progress;
    /** The check results, in the order they came; ScanScheduler repairs those not in order. */
    private final List results = new ArrayList();
    private final Set repairedIds = new HashSet();
    private boolean repairing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_main);
        context = getApplicationContext();
        addTitle((ViewGroup) findViewById(R.id.exam_main_root), getString(R.string.exam_main_title));
        setTitle(getString(R.string.exam_main_title));
        bigTitle = (TextView) findViewById(R.id.exam_big_title);
        details = (ExamSubItemDetails) findViewById(R.id.exam_sub_item_details);
        repairButton = findViewById(R.id.exam_repair);
        progress = (ProgressBar) findViewById(R.id.exam_progress);
        repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repairAll();
            }
        });
        handler = new ExamMainHandler(this);
        cloudInfo = new AutorunDisabler(context);
        FileUtils.bindService(context, SafeManageService.class,
                "com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD", cacheConnection, Context.BIND_AUTO_CREATE);
        FileUtils.bindService(context, EngineService.class, null, engineConnection, Context.BIND_AUTO_CREATE);
        RootUtils.registerCallback(context, new ExamCallback(this));
        new Thread(new ExamStartTask(this)).start();
    }

    @Override
    public void onDestroy() {
        FileUtils.unbindService("ExamMain", context, cacheConnection);
        FileUtils.unbindService("ExamMain", context, engineConnection);
        cloudInfo.release();
        super.onDestroy();
    }

    /** The root state is known: the checkup may start, with the auto-start item only on root. */
    public void showResult() {
        autoScan = firewallEnabled;
        ready = true;
    }

    public void changeBigTitle(String text) {
        bigTitle.setText(text);
    }

    /** Repairs every checked item that is not in order. */
    public void repairAll() {
        repairButton.setEnabled(false);
        repairing = true;
        new ScanScheduler(context, autoScan, cacheService, cloudInfo, new MalwareRootRemover(context),
                new ArrayList(results), this).startThread();
        changeBigTitle(getString(R.string.exam_repair_cleaning));
    }

    @Override
    public void onStarted() {
        repairButton.setEnabled(false);
    }

    /** A check result is added to its list; a repair result replaces it there. */
    @Override
    public void onItemResult(Object item) {
        TaskResult result = (TaskResult) item;
        if (!repairing) {
            results.add(result);
            details.addResult(result);
            progress.incrementProgressBy(result.getTotal());
            return;
        }
        details.replaceResult(result);
        if (result.isEnabled()) {
            repairedIds.add(Integer.valueOf(result.getId()));
        }
    }

    @Override
    public void onItemProgress(Object item) {
    }

    @Override
    public void onItemError(Object item) {
    }

    /**
     * Each item not in order and not repaired costs its share of the score. Level 2 with malware,
     * 1 with other items to repair, else 0.
     */
    @Override
    public void onFinished() {
        int score = 100;
        boolean malwareFound = false;
        boolean issueFound = false;
        for (Object o : results) {
            TaskResult result = (TaskResult) o;
            if (result.isEnabled() || repairedIds.contains(Integer.valueOf(result.getId()))) {
                continue;
            }
            score -= result.getTotal();
            if (result.getId() != 8) {
                issueFound = true;
            } else if (!((CheckMalwareResult) result).isCloud()) {
                malwareFound = true;
            }
        }
        score = Math.max(score, 0);
        int level = malwareFound ? 2 : (issueFound ? 1 : 0);
        progress.setProgress(progress.getMax());
        TrafficPrefs.putLongPref(context, "exam_time", System.currentTimeMillis());
        TrafficPrefs.putIntPref(context, "exam_level", level);
        TrafficPrefs.putIntPref(context, "exam_score", score);
        TrafficPrefs.putBooleanPref(context, "malware_result_ok", !malwareFound);
        changeBigTitle(getString(R.string.exam_big_title_score, score));
        repairButton.setEnabled(level != 0 && !repairing);
    }
}
