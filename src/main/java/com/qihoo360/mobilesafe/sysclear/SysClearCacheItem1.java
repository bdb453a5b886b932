package com.qihoo360.mobilesafe.sysclear;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

import unnamed.AppCacheAdapter;
import unnamed.AppCacheHelper;
import unnamed.CacheCleanListener;
import unnamed.CacheCleanTask2;
import unnamed.CacheItemCallback;
import unnamed.CacheScanCallback2;
import unnamed.FileUtils;
import unnamed.RootCallback;

/**
 * Page of the app caches: the apps that the cleanup service found with cache (AppCacheHelper),
 * cleaned one by one by CacheCleanTask2.
 */
public class SysClearCacheItem1 extends LinearLayout {
    private SysClearCacheList activity;
    private AppCacheHelper helper;
    private final AppCacheAdapter adapter;
    private final TextView summary;
    private final Button clean;
    private RootCallback rootSession;
    private CacheCleanTask2 cleanTask;
    private CacheCleanListener cleanListener;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                clean.setEnabled(false);
            } else if (msg.what == 6) {
                summary.setText(getContext().getString(R.string.sysclear_cache_cleaned,
                        FileUtils.formatSize(((Long) msg.obj).longValue())));
            }
        }
    };

    public SysClearCacheItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        summary = new TextView(context);
        summary.setId(R.id.sysclear_cache_item_summary);
        ListView list = new ListView(context);
        list.setId(R.id.sysclear_cache_item_list);
        clean = new Button(context);
        clean.setId(R.id.sysclear_cache_item_clean);
        clean.setText(R.string.sysclear_cache_clean);
        clean.setEnabled(false);
        addView(summary);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(clean, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        adapter = new AppCacheAdapter(context, summary);
        list.setAdapter(adapter);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanTask = new CacheCleanTask2(SysClearCacheItem1.this, new ArrayList(adapter.getItems()));
                cleanTask.execute(new Integer[0]);
            }
        });
    }

    /** Reads the apps with cache from the cleanup service. */
    public void start(SysClearCacheList list, CacheCleanListener listener) {
        activity = list;
        cleanListener = listener;
        helper = new AppCacheHelper(getContext(), false, new CacheItemCallback() {
            public void start() {
                summary.setText(R.string.sysclear_cache_searching);
            }

            public void stop() {
                helper.updateTotals();
                adapter.setItems(helper.getEntries());
                refresh(SysClearCacheItem1.this);
            }

            public void finish() {
                refresh(SysClearCacheItem1.this);
            }
        }, new CacheScanCallback2() {
            public void start() {
                helper.updateTotals();
                refresh(SysClearCacheItem1.this);
            }
        });
        helper.connect();
    }

    public void release() {
        if (cleanTask != null) {
            cleanTask.cancel(true);
        }
        helper.unbind();
    }

    /** The root daemon's session, or null without root: caches are then cleared where this app can reach them. */
    public void setRootSession(RootCallback session) {
        rootSession = session;
    }

    public static SysClearCacheList getActivity(SysClearCacheItem1 item) {
        return item.activity;
    }

    public static AppCacheAdapter getAdapter(SysClearCacheItem1 item) {
        return item.adapter;
    }

    public static CacheCleanListener getCleanListener(SysClearCacheItem1 item) {
        return item.cleanListener;
    }

    public static RootCallback getClient(SysClearCacheItem1 item) {
        return item.rootSession;
    }

    public static Context getAppContext(SysClearCacheItem1 item) {
        return item.getContext().getApplicationContext();
    }

    public static Handler getHandler(SysClearCacheItem1 item) {
        return item.handler;
    }

    public static void setCleanTask(SysClearCacheItem1 item, CacheCleanTask2 task) {
        item.cleanTask = task;
    }

    /** Shows the apps' count and cache size; Clean works while there is some. */
    public static void refresh(SysClearCacheItem1 item) {
        long size = 0;
        for (Object info : item.adapter.getItems()) {
            size += ((unnamed.GarbageInfo) info).size;
        }
        int count = item.adapter.getItems().size();
        item.clean.setEnabled(count > 0 && item.cleanTask == null);
        if (count > 0) {
            item.summary.setText(item.getContext().getString(R.string.sysclear_cache_app_total, count, FileUtils.formatSize(size)));
        } else {
            item.adapter.checkAllCleared();
        }
    }
}
