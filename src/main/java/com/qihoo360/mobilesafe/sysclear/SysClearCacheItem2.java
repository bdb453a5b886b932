package com.qihoo360.mobilesafe.sysclear;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.sysclear.view.SysClearProgress;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheCleanTask3;
import unnamed.CleanCallback;
import unnamed.ConfirmCleanClickListener;
import unnamed.DismissClickListener4;
import unnamed.FileUtils;
import unnamed.Item2CancelClickListener;
import unnamed.Item2CancelListener;
import unnamed.JunkItem;
import unnamed.JunkScanTask;
import unnamed.PadDialog;
import unnamed.ReminderPrefs;
import unnamed.ScanListener5;
import unnamed.SkipMediaCheckListener;

/**
 * Page of the folders that removed apps left on the storage (JunkScanTask), deleted by
 * CacheCleanTask3 after a confirmation.
 */
public class SysClearCacheItem2 extends LinearLayout implements ScanListener5, CleanCallback {
    private final TextView summary;
    private final Button clean;
    private final ArrayAdapter<String> adapter;
    private final List items = new ArrayList();
    private SysClearProgress progress;
    private PadDialog dialog;
    private CacheCleanTask3 cleanTask;

    public SysClearCacheItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        summary = new TextView(context);
        summary.setId(R.id.sysclear_cache_item_summary);
        ListView list = new ListView(context);
        list.setId(R.id.sysclear_cache_item_list);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        clean = new Button(context);
        clean.setId(R.id.sysclear_cache_item_clean);
        clean.setText(R.string.sysclear_cache_clean);
        clean.setEnabled(false);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        addView(summary);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(clean, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void start(SysClearProgress progress) {
        this.progress = progress;
        new JunkScanTask(getContext(), this).execute(new Void[0]);
    }

    private void confirm() {
        PadDialog confirm = new PadDialog(getContext());
        confirm.setTitle(R.string.sysclear_cache_menu_leftover);
        CheckBox skipMedia = new CheckBox(getContext());
        skipMedia.setText(R.string.sysclear_cache_skip_media);
        skipMedia.setChecked(ReminderPrefs.getBoolValue(getContext(), "trash_skip_media_file", true));
        skipMedia.setOnCheckedChangeListener(new SkipMediaCheckListener(this));
        confirm.addCenteredView(skipMedia);
        confirm.addButtons(2, (android.app.Activity) getContext());
        confirm.setButtonTextRes(0, R.string.sysclear_cache_clean);
        confirm.setButtonTextRes(1, R.string.dialog_cancel);
        confirm.setButtonListener(0, new ConfirmCleanClickListener(this, confirm, new ArrayList(items)));
        confirm.setButtonListener(1, new DismissClickListener4(this, confirm));
        confirm.showDialog();
    }

    private void show() {
        adapter.clear();
        long size = 0;
        for (Object o : items) {
            JunkItem item = (JunkItem) o;
            adapter.add(item.label + "  " + FileUtils.formatSize(item.size));
            size += item.size;
        }
        summary.setText(getContext().getString(R.string.sysclear_cache_leftover_total, items.size(), FileUtils.formatSize(size)));
        clean.setEnabled(!items.isEmpty());
    }

    public static PadDialog getDialog(SysClearCacheItem2 item) {
        return item.dialog;
    }

    public static CacheCleanTask3 getCleanTask(SysClearCacheItem2 item) {
        return item.cleanTask;
    }

    public static void setCleanTask(SysClearCacheItem2 item, CacheCleanTask3 task) {
        item.cleanTask = task;
    }

    // The scan (JunkScanTask)

    public void onStart() {
        summary.setText(R.string.sysclear_cache_searching);
        progress.show();
    }

    public void onProgress(int current, int total, JunkItem item) {
        progress.setPercent(total > 0 ? (current + 1) * 100f / total : 100f);
    }

    public void onCancelled(List result) {
        onCompleted(result);
    }

    public void onCompleted(List result) {
        progress.setPercent(100f);
        items.clear();
        if (result != null) {
            items.addAll(result);
        }
        show();
    }

    // The clean (CacheCleanTask3)

    public void onStart2() {
        dialog = new PadDialog(getContext());
        dialog.setTitle(R.string.sysclear_cache_deleting);
        dialog.addButtons(1, (android.app.Activity) getContext());
        dialog.setButtonTextRes(0, R.string.dialog_cancel);
        dialog.setButtonListener(0, new Item2CancelClickListener(this));
        dialog.setOnCancelListener(new Item2CancelListener(this));
        dialog.showDialog();
    }

    public void onProgress(int current, int total, JunkItem item, String name) {
        dialog.setMessage(item.label);
    }

    /** removed: the folders that are gone everywhere. */
    public void onResult(List removed) {
        dialog.dismiss();
        cleanTask = null;
        if (removed != null) {
            items.removeAll(removed);
        }
        show();
    }

    public void onCancel() {
        dialog.dismiss();
        cleanTask = null;
        show();
    }
}
