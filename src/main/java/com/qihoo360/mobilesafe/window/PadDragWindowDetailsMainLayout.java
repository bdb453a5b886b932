package com.qihoo360.mobilesafe.window;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.service.AppUpgradeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppEntry3;
import unnamed.DownloadListener;
import unnamed.FileUtils;
import unnamed.FlipListener;
import unnamed.FloatAppListAdapter;
import unnamed.HandlerAccessTag;
import unnamed.LayoutDownloadListener;
import unnamed.LayoutHandler;
import unnamed.LayoutPageChangeListener;
import unnamed.LayoutStateListener;
import unnamed.PageStateListener;
import unnamed.UpgradeService;
import unnamed.UpgradeServiceStub;

/**
 * The details panel of the floating ball, a system overlay: the top bar and three pages, the
 * switchers (0), the running apps, a tap on one stops it (1), and the floating window's settings
 * (2). The first page shown after opening loads the app list. While open it hears the upgrade
 * service's downloads (LayoutDownloadListener), whose count the switcher page shows.
 */
public class PadDragWindowDetailsMainLayout extends LinearLayout implements FlipListener, ServiceConnection {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final Handler handler = new LayoutHandler(this, (HandlerAccessTag) null);
    private final HashMap downloadMap = new HashMap();
    final DownloadListener downloadListener = new LayoutDownloadListener(this);
    private final PageStateListener stateListener = new LayoutStateListener(this);
    private final PadDragWindowDetailsTopLayout topLayout;
    private final ViewPager pager;
    private final View[] pages = new View[3];
    private final FloatAppListAdapter adapter;
    private boolean showing;
    private boolean animating;
    private int currentPage;
    private boolean needsPageInit;
    private int readyCount;
    private UpgradeService upgradeService;

    public PadDragWindowDetailsMainLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF4, 0xF6, 0xF8));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float density = getResources().getDisplayMetrics().density;
        params = new WindowManager.LayoutParams((int) (480 * density), (int) (400 * density),
                WindowManager.LayoutParams.TYPE_PHONE, 0, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        topLayout = new PadDragWindowDetailsTopLayout(context, this, this);
        addView(topLayout);
        pages[0] = new PadDragWindowSwitcherPager(context, stateListener);
        GridView apps = new GridView(context);
        apps.setNumColumns(4);
        adapter = new FloatAppListAdapter(context, this);
        apps.setAdapter(adapter);
        pages[1] = apps;
        pages[2] = new PadDragWindowSettingsPager(context, stateListener);
        pager = new ViewPager(context);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new LayoutPageChangeListener(this));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Opens the panel on the switcher page; the icon flips while it opens. */
    public void open() {
        if (showing) {
            return;
        }
        animating = true;
        needsPageInit = true;
        readyCount = 0;
        windowManager.addView(this, params);
        showing = true;
        FileUtils.bindService(getContext(), AppUpgradeService.class, "com.qihoo360.mobilesafe.service.APP_UPGRADE", this,
                Context.BIND_AUTO_CREATE);
        PadDragWindowDetailsTopLayout.getIconView(topLayout).setImageDrawable(
                PadDragWindowDetailsTopLayout.getFrontIcon(topLayout));
        topLayout.flip();
        showPage(0);
    }

    public boolean isShowing() {
        return showing;
    }

    public void closeDetails() {
        if (showing) {
            windowManager.removeView(this);
            showing = false;
            if (upgradeService != null) {
                try {
                    upgradeService.unregisterClient(downloadListener);
                } catch (RemoteException e) {
                }
                upgradeService = null;
            }
            FileUtils.unbindService("PadDragWindowDetailsMainLayout", getContext(), this);
        }
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void showPage(int page) {
        if (pager.getCurrentItem() == page) {
            // no page change to hear: the page is current already
            currentPage = page;
            if (needsPageInit) {
                needsPageInit = false;
                initPage(this, page);
            }
        } else {
            pager.setCurrentItem(page);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public View getPage(int page) {
        return pages[page];
    }

    /** Lists the running apps other than this one. */
    public void reload() {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List items = new ArrayList();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String name = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0]
                        : process.processName;
                if (name.equals(context.getPackageName())) {
                    continue;
                }
                AppEntry3 entry = new AppEntry3(name);
                try {
                    ApplicationInfo info = pm.getApplicationInfo(name, 0);
                    entry.label = pm.getApplicationLabel(info);
                } catch (PackageManager.NameNotFoundException e) {
                    entry.label = name;
                }
                entry.running = true;
                items.add(entry);
            }
        }
        adapter.setItems(items);
        handler.sendEmptyMessage(210);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        upgradeService = UpgradeServiceStub.asInterface(service);
        if (upgradeService != null) {
            try {
                upgradeService.registerClient(downloadListener);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        upgradeService = null;
    }

    @Override
    public void onFlipFinished() {
        animating = false;
    }

    public static Handler getHandler(PadDragWindowDetailsMainLayout l) {
        return l.handler;
    }

    public static HashMap getDownloadMap(PadDragWindowDetailsMainLayout l) {
        return l.downloadMap;
    }

    public static View getSwitcherPager(PadDragWindowDetailsMainLayout l) {
        return l.pages[0];
    }

    public static void setCurrentPage(PadDragWindowDetailsMainLayout l, int page) {
        l.currentPage = page;
    }

    public static boolean needsPageInit(PadDragWindowDetailsMainLayout l) {
        return l.needsPageInit;
    }

    public static void setNeedsPageInit(PadDragWindowDetailsMainLayout l, boolean needs) {
        l.needsPageInit = needs;
    }

    public static void initPage(PadDragWindowDetailsMainLayout l, int page) {
        l.reload();
    }

    public static void increaseReadyCount(PadDragWindowDetailsMainLayout l) {
        l.readyCount++;
    }

    public static int getReadyCount(PadDragWindowDetailsMainLayout l) {
        return l.readyCount;
    }

    public static void setReadyCount(PadDragWindowDetailsMainLayout l, int count) {
        l.readyCount = count;
    }

    /** Both pages that report their state are in the window. */
    public static void onAllPagesReady(PadDragWindowDetailsMainLayout l) {
        l.pager.setCurrentItem(l.currentPage);
    }

    public static void refreshPages(PadDragWindowDetailsMainLayout l) {
        ((PadDragWindowSwitcherPager) l.pages[0]).refresh();
        ((PadDragWindowSettingsPager) l.pages[2]).load();
    }
}
