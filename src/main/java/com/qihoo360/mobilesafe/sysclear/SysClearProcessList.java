package com.qihoo360.mobilesafe.sysclear;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.sysclear.view.SysClearSummaryView;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.AppEntry3;
import unnamed.ProcessClearHelper2;
import unnamed.ProcessKillClickListener;
import unnamed.ProcessListAdapter;
import unnamed.ProcessListHandler;
import unnamed.ProcessListKeyListener;
import unnamed.ProcessScanCallback;
import unnamed.ProgressDialogCallback;

/**
 * The running processes, from the cleanup service through ProcessClearHelper2: a row click
 * chooses or leaves a process, the button closes the chosen ones.
 */
public class SysClearProcessList extends PadScrollActivity {
    private final Handler handler = new ProcessListHandler(this);
    private ProcessClearHelper2 helper;
    private ProcessListAdapter adapter;
    private SysClearSummaryView summaryView;
    private Button killButton;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sysclear_process_list);
        addTitle((ViewGroup) findViewById(R.id.sysclear_process_list_root), getString(R.string.sysclear_process_list_title));
        setTitle(getString(R.string.sysclear_process_list_title));
        summaryView = (SysClearSummaryView) findViewById(R.id.sysclear_process_list_summary);
        killButton = (Button) findViewById(R.id.sysclear_process_list_kill);
        killButton.setOnClickListener(new ProcessKillClickListener(this));
        helper = new ProcessClearHelper2(this, false);
        helper.setListener(new ProgressDialogCallback(this));
        helper.setStateListener(new ProcessScanCallback(this));
        adapter = new ProcessListAdapter(this, this, helper.getItems());
        ListView list = (ListView) findViewById(R.id.sysclear_process_list_view);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppEntry3 entry = (AppEntry3) adapter.getItem(position);
                // Rows without a select mark (system entries, this app) can't be chosen.
                if (entry.system || getPackageName().equals(entry.packageName)) {
                    return;
                }
                entry.checked = !entry.checked;
                helper.putChecked(entry.packageName, entry.checked);
                helper.saveChecked();
                helper.updateStats();
                summaryView.setClearedCount(helper.getCheckedCount());
                handler.sendEmptyMessage(5);
            }
        });
        handleRefresh(this);
        helper.start();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handleClearStopped(this);
        helper.release();
        super.onDestroy();
    }

    public static Handler getHandler(SysClearProcessList list) {
        return list.handler;
    }

    public static ProcessClearHelper2 getClearHelper(SysClearProcessList list) {
        return list.helper;
    }

    public static ProcessClearHelper2 getProcessHelper(SysClearProcessList list) {
        return list.helper;
    }

    public static SysClearSummaryView getSummaryView(SysClearProcessList list) {
        return list.summaryView;
    }

    public static ProgressDialog getProgressDialog(SysClearProcessList list) {
        return list.progressDialog;
    }

    public static void setProgressDialog(SysClearProcessList list, ProgressDialog dialog) {
        list.progressDialog = dialog;
    }

    /** The service began: a progress dialog shows until it finishes; Back stops the clear. */
    public static void handleClearStart(SysClearProcessList list) {
        if (list.progressDialog == null && !list.isFinishing()) {
            list.progressDialog = new ProgressDialog(list);
            list.progressDialog.setMessage(list.getString(R.string.sysclear_process_list_clearing));
            list.progressDialog.setOnKeyListener(new ProcessListKeyListener(list));
            list.progressDialog.show();
        }
    }

    public static void handleClearFinish(SysClearProcessList list) {
        handleClearStopped(list);
        handleRefresh(list);
    }

    /** Shows the helper's list; the button works only while a process is chosen. */
    public static void handleRefresh(SysClearProcessList list) {
        list.adapter.setItems(list.helper.getItems());
        list.killButton.setEnabled(!list.helper.isClearable());
    }

    public static void handleClearStopped(SysClearProcessList list) {
        if (list.progressDialog != null) {
            list.progressDialog.dismiss();
            list.progressDialog = null;
        }
    }
}
