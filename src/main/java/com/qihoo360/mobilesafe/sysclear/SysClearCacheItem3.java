package com.qihoo360.mobilesafe.sysclear;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.CacheListAdapter;
import unnamed.CategoryListener;
import unnamed.ConfirmCancelClickListener;
import unnamed.DeleteFileTask;
import unnamed.FileScanTask;
import unnamed.Item3CancelClickListener;
import unnamed.Item3CancelListener;
import unnamed.Item3StartClickListener;
import unnamed.JunkCategory;
import unnamed.PadDialog;
import unnamed.ScanListener6;

/**
 * Page of the junk on the storage by category (temporary files, thumbnails, logs, LOST.DIR,
 * empty folders; FileScanTask); the chosen categories are deleted by DeleteFileTask.
 */
public class SysClearCacheItem3 extends LinearLayout implements ScanListener6, CategoryListener {
    private final TextView summary;
    private final Button clean;
    private final CacheListAdapter listAdapter;
    private PadDialog dialog;
    private DeleteFileTask deleteTask;

    public SysClearCacheItem3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        summary = new TextView(context);
        summary.setId(R.id.sysclear_cache_item_summary);
        ListView list = new ListView(context);
        list.setId(R.id.sysclear_cache_item_list);
        listAdapter = new CacheListAdapter(context);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(listAdapter);
        clean = new Button(context);
        clean.setId(R.id.sysclear_cache_item_clean);
        clean.setText(R.string.sysclear_cache_clean);
        clean.setEnabled(false);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PadDialog confirm = new PadDialog(getContext());
                confirm.setTitle(R.string.sysclear_cache_menu_junk);
                confirm.setMessageRes(R.string.sysclear_cache_clean_confirm);
                confirm.addButtons(2, (Activity) getContext());
                confirm.setButtonTextRes(0, R.string.sysclear_cache_clean);
                confirm.setButtonTextRes(1, R.string.dialog_cancel);
                confirm.setButtonListener(0, new Item3StartClickListener(SysClearCacheItem3.this, confirm));
                confirm.setButtonListener(1, new ConfirmCancelClickListener(SysClearCacheItem3.this, confirm));
                confirm.showDialog();
            }
        });
        addView(summary);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(clean, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void start() {
        new FileScanTask(getContext(), this).execute();
    }

    public static CacheListAdapter getListAdapter(SysClearCacheItem3 item) {
        return item.listAdapter;
    }

    public static PadDialog getDialog(SysClearCacheItem3 item) {
        return item.dialog;
    }

    public static DeleteFileTask getDeleteTask(SysClearCacheItem3 item) {
        return item.deleteTask;
    }

    public static void setDeleteTask(SysClearCacheItem3 item, DeleteFileTask task) {
        item.deleteTask = task;
    }

    private void show(JunkCategory[] results) {
        listAdapter.searching = false;
        listAdapter.setGroups(results);
        int files = 0;
        long size = 0;
        for (JunkCategory category : results) {
            files += category.fileNum;
            size += category.totalSize;
        }
        summary.setText(getContext().getString(R.string.sysclear_cache_file_num, files, CacheListAdapter.formatSize(size)));
        clean.setEnabled(files > 0);
    }

    // The scan (FileScanTask)

    public void onScanStart() {
        listAdapter.searching = true;
        summary.setText(R.string.sysclear_cache_searching);
    }

    public void onScanProgress(String fileName) {
        summary.setText(fileName);
    }

    public void onScanFinished(JunkCategory[] results) {
        show(results);
    }

    public void onScanCancelled(JunkCategory[] results) {
        if (results != null && results[0] != null) {
            show(results);
        }
    }

    // The delete (DeleteFileTask)

    public void onScanStart2() {
        dialog = new PadDialog(getContext());
        dialog.setTitle(R.string.sysclear_cache_deleting);
        dialog.addButtons(1, (Activity) getContext());
        dialog.setButtonTextRes(0, R.string.dialog_cancel);
        dialog.setButtonListener(0, new Item3CancelClickListener(this));
        dialog.setOnCancelListener(new Item3CancelListener(this));
        dialog.showDialog();
    }

    public void onProgressMessage(int current, int total, String message) {
        dialog.setMessage(message);
    }

    /** What was left of each category; the chosen ones show as cleaned. */
    public void onCategoriesScanned(JunkCategory[] results) {
        dialog.dismiss();
        deleteTask = null;
        JunkCategory[] groups = listAdapter.getGroups();
        for (int i = 0; i < results.length; i++) {
            if (listAdapter.getCheckedStates().get(i)) {
                results[i].cleaned = true;
                groups[i] = results[i];
            }
        }
        show(groups);
    }

    public void onScanCancelled() {
        dialog.dismiss();
        deleteTask = null;
    }
}
