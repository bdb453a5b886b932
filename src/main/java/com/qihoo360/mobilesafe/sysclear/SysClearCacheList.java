package com.qihoo360.mobilesafe.sysclear;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.support.root.IRootClient;
import com.qihoo360.mobilesafe.sysclear.view.SysClearCacheMenu;
import com.qihoo360.mobilesafe.sysclear.view.SysClearProgress;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.CacheCleanListener;
import unnamed.FileUtils;
import unnamed.GarbageInfo;
import unnamed.ListMessageHandler;
import unnamed.ListProgressCallback;
import unnamed.ListRootCheckCallback;
import unnamed.RemoteServiceConnection;
import unnamed.RootCallback;
import unnamed.RootUtils;
import unnamed.ShellExecutor;

/**
 * Cache cleaning: a left menu over three pages, the app caches, the folders of removed apps and
 * the junk on the storage by category. With root, app caches are cleared through the daemon.
 */
public class SysClearCacheList extends PadScrollActivity implements CacheCleanListener {
    public final Handler handler = new ListMessageHandler(this);
    private boolean rootReady;
    private final RootCallback rootHelper = new RootCallback();
    private IRootClient rootClient;
    private final ServiceConnection rootConnection = new RemoteServiceConnection(this);
    private SysClearCacheMenu menu;
    private View[] pages;
    private SysClearCacheItem1 cacheView;
    private long freed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sysclear_cache_list);
        addTitle((ViewGroup) findViewById(R.id.sysclear_cache_list_root), getString(R.string.sysclear_cache_list_title));
        setTitle(getString(R.string.sysclear_cache_list_title));
        menu = (SysClearCacheMenu) findViewById(R.id.sysclear_cache_menu);
        menu.setValueListener(new ListProgressCallback(this, null));
        cacheView = (SysClearCacheItem1) findViewById(R.id.sysclear_cache_item1);
        SysClearCacheItem2 leftovers = (SysClearCacheItem2) findViewById(R.id.sysclear_cache_item2);
        SysClearCacheItem3 junk = (SysClearCacheItem3) findViewById(R.id.sysclear_cache_item3);
        pages = new View[] { cacheView, leftovers, junk };
        int[] entries = { R.id.sysclear_cache_menu_app, R.id.sysclear_cache_menu_leftover, R.id.sysclear_cache_menu_junk };
        for (int i = 0; i < entries.length; i++) {
            final int page = i;
            findViewById(entries[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < pages.length; j++) {
                        pages[j].setVisibility(j == page ? View.VISIBLE : View.GONE);
                    }
                    menu.select(v);
                }
            });
        }
        cacheView.start(this, this);
        leftovers.start((SysClearProgress) findViewById(R.id.sysclear_cache_progress));
        junk.start();
        RootUtils.registerCallback(this, new ListRootCheckCallback(this, handler));
        ShellExecutor.bindService(this, rootConnection);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        cacheView.release();
        ShellExecutor.unbindService(this, rootConnection);
        super.onDestroy();
    }

    public void onCacheClearFailed() {
        showToast(getString(R.string.sysclear_cache_clear_failed));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemCleaned(GarbageInfo info) {
        freed += info.size;
        updateTitle(getString(R.string.sysclear_cache_list_freed, FileUtils.formatSize(freed)));
    }

    public static boolean isRootReady(SysClearCacheList list) {
        return list.rootReady;
    }

    public static void setRootReady(SysClearCacheList list, boolean ready) {
        list.rootReady = ready;
    }

    public static boolean isRootChecked(SysClearCacheList list) {
        return list.rootReady;
    }

    public static RootCallback getRootHelper(SysClearCacheList list) {
        return list.rootHelper;
    }

    public static IRootClient getRootClient(SysClearCacheList list) {
        return list.rootClient;
    }

    public static void setRootClient(SysClearCacheList list, IRootClient client) {
        list.rootClient = client;
    }

    public static SysClearCacheItem1 getCacheView(SysClearCacheList list) {
        return list.cacheView;
    }

    /** The menu bar's level while it moves. */
    public static void setCurrentValue(SysClearCacheList list, int value) {
        list.menu.setIndicatorY(value);
    }
}
