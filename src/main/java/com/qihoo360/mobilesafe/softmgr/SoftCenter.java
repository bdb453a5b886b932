/*
 * Activity that hosts four pages in a ViewPager, in the order index, necessary, game and app, and
 * connects them to two bound services and three broadcast receivers. onCreate builds the views,
 * registers receivers, may refresh the necessary-app list file, and binds the services; onDestroy
 * undoes these steps on the contexts that made them. Helpers in another package fill in the
 * managers and messengers through the static accessors. loadPendingPages then asks each page's
 * loader for data once. Actions from the views go to the SoftCenterManager and return false while
 * it is not set.
 */
package com.qihoo360.mobilesafe.softmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe.service.AppUpgradeService;
import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterActionTitle;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterMenu;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerApp;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerGame;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerNecessary;
import com.qihoo360.mobilesafe.softmgr.view.index.SoftCenterPagerIndex;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppItem;
import unnamed.CenterQueryListener;
import unnamed.CenterResultListener;
import unnamed.FileUtils;
import unnamed.DownloadListener;
import unnamed.GameListManager;
import unnamed.ImageCacheUtil;
import unnamed.RootUtils;
import unnamed.SoftAppManager;
import unnamed.SoftCenterApkReceiver;
import unnamed.SoftCenterConnection;
import unnamed.SoftCenterDataManager;
import unnamed.SoftCenterHandler;
import unnamed.SoftCenterManager;
import unnamed.SoftCenterMessengerConnection;
import unnamed.SoftCenterNetworkReceiver;
import unnamed.SoftCenterPackageReceiver;
import unnamed.SoftCenterPageListener;
import unnamed.SoftCenterPageAdapter;
import unnamed.SoftCenterTaskListener;
import unnamed.SoftCenterXmlUpdater;
import unnamed.UpgradeService;

/**
 * 
 * <h1>软件中心Activity类</h1>
 * 
 */
public class SoftCenter extends PadScrollActivity {

    /**
     * Declared before mMessenger, whose initializer wraps it, so it is non-null by then. Messages
     * sent to the messenger from getIncomingMessenger arrive here.
     */
    private final Handler mainHandler = new SoftCenterHandler(this);

    private Context appContext;

    private RelativeLayout parentLayout;

    private SoftCenterActionTitle actionTitle;

    private SoftCenterMenu actionMenu;

    private ViewPager viewPager;

    private SoftCenterPageAdapter pagerAdapter;

    private SoftCenterPagerIndex indexPager;

    private SoftCenterPagerNecessary necessaryPager;

    private SoftCenterPagerApp appPager;

    private SoftCenterPagerGame gamePager;

    /**
     * List order is the ViewPager position order: 0 index, 1 necessary, 2 game, 3 app.
     */
    private List pagers;

    /**
     * Both page fields keep their defaults until the accessors write them, and only the accessors
     * read them.
     */
    private int currentPage = 0;

    private int targetPage = -1;

    private boolean active = false;

    /**
     * setNoNetwork and setNetworkLost both write this field.
     */
    private boolean noNetwork = false;

    /**
     * Set through setMessenger and cleared in onDestroy. getMessenger and getServiceMessenger both
     * return it.
     */
    private Messenger serviceMessenger = null;

    private SoftAppManager appDataLoader;

    private GameListManager upgradeChecker;

    private SoftCenterManager commandHandler;

    private SoftCenterDataManager dataListener;

    private UpgradeService updateListener = null;

    private SoftCenterXmlUpdater stateWatcher;

    /**
     * getDownloadItems returns this map itself, so callers change this instance.
     */
    private HashMap pendingApks = new HashMap();

    private ServiceConnection upgradeConnection = new SoftCenterConnection(this);

    private DownloadListener pagerCallback = new SoftCenterTaskListener(this);

    // 4个标签是否初始化标记
    private boolean indexLoaded;
    /**
     * Each flag pairs with one loader in loadPendingPages and one accessor. necessaryLoaded goes
     * with dataListener, appLoaded with appDataLoader, gameLoaded with upgradeChecker, and
     * indexLoaded with commandHandler.
     */
    private boolean necessaryLoaded;
    private boolean gameLoaded;
    private boolean appLoaded;

    // 接收回调消息的Messenger
    private final Messenger mMessenger = new Messenger(mainHandler);

    // 绑定AppCenterService的connection
    private ServiceConnection appCenterConnection = new SoftCenterMessengerConnection(
            this);

    // 用于接收该进程内应用安装，下载回调的receiver
    private BroadcastReceiver apkReceiver = new SoftCenterApkReceiver(this);

    // 网络状态变化的receiver
    private BroadcastReceiver connectivityReceiver = new SoftCenterNetworkReceiver(
            this);

    // 包添加、移除、替换的广播接收器
    private BroadcastReceiver packageReceiver = new SoftCenterPackageReceiver(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. setContentView must come before the findViewById calls in
        // setupOrientation, and setupOrientation must set parentLayout before addTitle uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soft_center_main);
        appContext = getApplicationContext();
        setupOrientation();
        // UI初始化
        addTitle(parentLayout, "SoftCenter");
        registerReceivers();
        initNecessaryCheck();
        startBackgroundServices();
        registerNetworkCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the index page is told about resume; the other pages get no lifecycle call here.
        indexPager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the same applyUpdates as initNecessaryCheck each time the activity is paused.
        stateWatcher.applyUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered on the context that registered it: apkReceiver and
        // packageReceiver on the application context, connectivityReceiver on the activity.
        // Unregistering on a different context would throw IllegalArgumentException.
        FileUtils.unbindService("SoftCenter", appContext, appCenterConnection);
        FileUtils.unbindService("SoftCenter", this.getApplicationContext(),
                upgradeConnection);
        serviceMessenger = null;
        appContext.unregisterReceiver(apkReceiver);
        unregisterReceiver(connectivityReceiver);
        appContext.unregisterReceiver(packageReceiver);
        ImageCacheUtil.startCacheCleanup(appContext);
    }

    /**
     * 页面对应的UI初始化
     */
    private void setupOrientation() {
        // 初始化View对应的Layout
        parentLayout = (RelativeLayout) findViewById(R.id.id_sc_parent);
        // 初始化标题栏
        actionTitle = (SoftCenterActionTitle) findViewById(R.id.id_sc_action_title);
        actionTitle.setSoftCenter(this);
        // 初始化工具栏
        actionMenu = (SoftCenterMenu) findViewById(R.id.id_sc_action_menu);
        actionMenu.setSoftCenter(this);

        // 初始化pager容器
        if (pagers == null) {
            // Created only when null, but each call adds four more pages, so this runs once per
            // activity instance, from onCreate.
            pagers = new ArrayList();
        }
        viewPager = (ViewPager) findViewById(R.id.id_sc_scroller);
        // 初始化pager
        indexPager = new SoftCenterPagerIndex(this);
        indexPager.setSoftCenter(this);
        necessaryPager = new SoftCenterPagerNecessary(this);
        appPager = new SoftCenterPagerApp(this);
        gamePager = new SoftCenterPagerGame(this);
        // 加入pager到容器中
        pagers.add(indexPager);
        pagers.add(necessaryPager);
        pagers.add(gamePager);
        pagers.add(appPager);
        // 初始化pager适配器
        pagerAdapter = new SoftCenterPageAdapter(pagers);
        // 设置pager适配器
        viewPager.setAdapter(pagerAdapter);
        // 设置pager滑动监听
        viewPager.setOnPageChangeListener(new SoftCenterPageListener(this));
    }

    /**
     * 注册相关broadcast receiver
     */
    private void registerReceivers() {
        // 注册apk广播监听
        IntentFilter apk_filter = new IntentFilter();
        apk_filter.addAction("get_apk_on_start");
        apk_filter.addAction("get_apk_on_stop");
        apk_filter.addAction("get_apk_on_ok");
        apk_filter.addAction("get_apk_on_error");
        apk_filter.addAction("get_apk_on_delete");
        apk_filter.addAction("install_apk_on_progress");
        apk_filter.addAction("install_apk_on_error");
        // Registered on the application context, which is why onDestroy unregisters it there too.
        appContext.registerReceiver(apkReceiver, apk_filter);
        // 注册网络变化接收器
        IntentFilter net_filter = new IntentFilter();
        net_filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, net_filter);
        // 包广播监测注册
        IntentFilter package_filter = new IntentFilter();
        package_filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        package_filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        package_filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        package_filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        package_filter.addDataScheme("package");
        appContext.registerReceiver(packageReceiver, package_filter);
    }

    /**
     * 初始化必装应用的更新检查
     */
    private void initNecessaryCheck() {
        // 初始化必装应用更新监测器
        stateWatcher = new SoftCenterXmlUpdater();
        stateWatcher.init(appContext);
        stateWatcher.applyUpdates();
        // 查看系统当前时间是否为启动服务的时间
        boolean isServiceStartTime = false;
        Calendar data = Calendar.getInstance();
        int currentHour = data.get(Calendar.HOUR_OF_DAY);
        // If the current hour is in SafeManageService.startHours, the update below is skipped
        // however old the file is.
        for (int i = 0; i < SafeManageService.startHours.length; ++i) {
            if (currentHour == SafeManageService.startHours[i]) {
                isServiceStartTime = true;
                break;
            }
        }
        // 检查必装应用文件是否存在，以及是否超过一小时
        boolean needUpdate = false;
        File necessary = new File(appContext.getFilesDir()
                + "/soft_center_necessary_320.xml");
        // The file is stale when missing or last modified more than 3,600,000 ms, one hour, ago.
        // Example at 14:30 with 14 not in startHours: a file from 13:00 is 90 minutes old, so
        // updateAll(false) runs, while one from 14:00 is kept.
        if (!necessary.exists() || data.getTimeInMillis() - necessary.lastModified() > 3600000/**
         * 60 * 60
         * * 1000
         */
        ) {
            needUpdate = true;
        }
        // 非服务启动时间且需要更新时，下载必装应用
        if (!isServiceStartTime && needUpdate) {
            stateWatcher.updateAll(false);
        }
    }

    /**
     * 后台Service的绑定
     */
    private void startBackgroundServices() {
        // 绑定AppCenterService
        FileUtils.bindService(appContext, AppCenterService.class, null,
                appCenterConnection, BIND_AUTO_CREATE);
        // 绑定用于监测更新的service
        FileUtils.bindService(
                this.getApplicationContext(),
                AppUpgradeService.class,
                "com.qihoo360.mobilesafe.service.APP_UPGRADE", upgradeConnection,
                BIND_AUTO_CREATE);
    }

    /**
     * 注册回调
     */
    private void registerNetworkCallback() {
        // Created on the thread running onCreate, so the handler passed to CenterResultListener
        // uses that thread's looper.
        Handler handler = new Handler();
        RootUtils.registerCallback(this.getApplicationContext(),
                new CenterResultListener(this, handler));
    }

    /**
     * 处理服务发来的消息
     */
    private void dispatchServiceMessage(Message msg) {
        // Reached through processMessage. Messages arriving before setDataListener are dropped,
        // and the necessary page refreshes only after the bundle has been handed over.
        if (null != dataListener) {
            dataListener.findPackageById(msg.getData());
            necessaryPager.refresh();
        }
    }

    /**
     * 处理应用项的操作
     */
    public boolean dispatchPackageAction(AppItem packageId, int actionId) {
        // Returns true whenever commandHandler is set, whatever requestDownload returned. A result
        // of 0 also requests a refresh, 3 re-enables the title, and any other value does nothing
        // more.
        boolean result;
        if (null != commandHandler) {
            int state = commandHandler.requestDownload(packageId, actionId);
            if (state == 0) {
                commandHandler.requestRefresh();
            } else if (state == 3) {
                this.setTitleEnabled(true);
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 处理页请求
     */
    public boolean handlePageRequest(int pageId) {
        // Same contract as dispatchPackageAction: true means handed to the manager, false means
        // none is set yet.
        boolean result;
        if (null != commandHandler) {
            commandHandler.sendCancel(pageId);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 处理应用项
     */
    public boolean handleAppAction(AppItem pageId) {
        // Forwards the item to sendAppStatus under the same true/false rule.
        boolean result;
        if (null != commandHandler) {
            commandHandler.sendAppStatus(pageId);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 查询处理
     */
    public boolean handleQuery(String pageId) {
        // Passes the string to launchApp and returns false while no manager is set.
        if (null != commandHandler) {
            commandHandler.launchApp(pageId);
            return true;
        }
        return false;
    }

    /**
     * 切换到指定页
     */
    public void selectPage(int pageIndex) {
        // pageIndex counts in the pagers list order built in setupOrientation.
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Reached through reload. Each flag is set before its request, so repeated reloads ask each
     * page only once. The flag is set even when the helper is still null, so that page is asked
     * again only after its flag is cleared by its accessor.
     */
    private void loadPendingPages() {
        if (!indexLoaded) {
            indexLoaded = true;
            if (null != commandHandler) {
                commandHandler.sendKeyList();
            }
        }
        if (!necessaryLoaded) {
            necessaryLoaded = true;
            if (null != dataListener) {
                dataListener.setListener(new CenterQueryListener(this));
            }
        }
        if (!appLoaded) {
            appLoaded = true;
            if (null != appDataLoader) {
                appDataLoader.startLoad();
            }
        }
        if (!gameLoaded) {
            gameLoaded = true;
            if (null != upgradeChecker) {
                upgradeChecker.startLoad();
            }
        }
    }

    private void showError(String text) {
        // Shows a short Toast on the activity for the manager, category and upgrade error
        // accessors.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // Accessors for the helpers in package unnamed.
    public static Handler getHandler(SoftCenter c) { return c.mainHandler; }
    /**
     * getHandler and getMainHandler return the same handler. Several later pairs are likewise two
     * names for one field.
     */
    public static Handler getMainHandler(SoftCenter c) { return c.mainHandler; }
    /**
     * Returns the activity itself, unlike getAppContext, which returns the application context.
     */
    public static Context getContext(SoftCenter c) { return c; }
    public static Context getAppContext(SoftCenter c) { return c.appContext; }
    public static Messenger getMessenger(SoftCenter c) { return c.serviceMessenger; }
    public static Messenger getServiceMessenger(SoftCenter c) { return c.serviceMessenger; }
    public static void setMessenger(SoftCenter c, Messenger m) { c.serviceMessenger = m; }
    /**
     * Returns the reply messenger that wraps mainHandler, not the service messenger.
     */
    public static Messenger getIncomingMessenger(SoftCenter c) { return c.mMessenger; }
    public static void setActive(SoftCenter c, boolean b) { c.active = b; }
    public static void setNoNetwork(SoftCenter c, boolean b) { c.noNetwork = b; }
    public static void setNetworkLost(SoftCenter c, boolean b) { c.noNetwork = b; }
    public static void reload(SoftCenter c) { c.loadPendingPages(); }
    public static int getCurrentPage(SoftCenter c) { return c.currentPage; }
    public static void setCurrentPage(SoftCenter c, int p) { c.currentPage = p; }
    public static int getTargetPage(SoftCenter c) { return c.targetPage; }
    public static void setTargetPage(SoftCenter c, int p) { c.targetPage = p; }
    public static SoftCenterActionTitle getActionTitle(SoftCenter c) { return c.actionTitle; }
    public static SoftCenterActionTitle getCountIndicator(SoftCenter c) { return c.actionTitle; }
    public static SoftCenterPagerIndex getIndexPager(SoftCenter c) { return c.indexPager; }
    public static SoftCenterPagerIndex getManagerView(SoftCenter c) { return c.indexPager; }
    public static SoftCenterPagerNecessary getNecessaryPager(SoftCenter c) { return c.necessaryPager; }
    public static SoftCenterPagerNecessary getRecommendView(SoftCenter c) { return c.necessaryPager; }
    public static SoftCenterPagerGame getGamePager(SoftCenter c) { return c.gamePager; }
    public static SoftCenterPagerGame getUpgradeView(SoftCenter c) { return c.gamePager; }
    public static SoftCenterPagerApp getAppPager(SoftCenter c) { return c.appPager; }
    public static SoftCenterPagerApp getCategoryView(SoftCenter c) { return c.appPager; }
    public static SoftCenterDataManager getDataListener(SoftCenter c) { return c.dataListener; }
    public static SoftCenterDataManager getRecommendHelper(SoftCenter c) { return c.dataListener; }
    public static void setDataListener(SoftCenter c, SoftCenterDataManager m) { c.dataListener = m; }
    public static GameListManager getUpgradeChecker(SoftCenter c) { return c.upgradeChecker; }
    public static GameListManager getUpgradeHelper(SoftCenter c) { return c.upgradeChecker; }
    public static void setUpgradeChecker(SoftCenter c, GameListManager m) { c.upgradeChecker = m; }
    public static SoftAppManager getAppDataLoader(SoftCenter c) { return c.appDataLoader; }
    public static SoftAppManager getCategoryHelper(SoftCenter c) { return c.appDataLoader; }
    public static void setAppDataLoader(SoftCenter c, SoftAppManager m) { c.appDataLoader = m; }
    public static SoftCenterManager getManager(SoftCenter c) { return c.commandHandler; }
    public static void setManager(SoftCenter c, SoftCenterManager m) { c.commandHandler = m; }
    public static UpgradeService getUpgradeService(SoftCenter c) { return c.updateListener; }
    public static void setUpgradeService(SoftCenter c, UpgradeService s) { c.updateListener = s; }
    public static DownloadListener getServiceListener(SoftCenter c) { return c.pagerCallback; }
    /**
     * Returns the live map, not a copy.
     */
    public static Map getDownloadItems(SoftCenter c) { return c.pendingApks; }
    public static void processMessage(SoftCenter c, Message msg) { c.dispatchServiceMessage(msg); }
    // A list reply sets its page's flag, a failed one clears it so that reload asks again.
    public static void setRecommendLoading(SoftCenter c, boolean b) { c.necessaryLoaded = b; }
    /**
     * Maps to appLoaded, which gates appDataLoader. setUpgradeLoading maps to gameLoaded and
     * setManagerLoading to indexLoaded.
     */
    public static void setCategoryLoading(SoftCenter c, boolean b) { c.appLoaded = b; }
    public static void setUpgradeLoading(SoftCenter c, boolean b) { c.gameLoaded = b; }
    public static void setManagerLoading(SoftCenter c, boolean b) { c.indexLoaded = b; }
    public static void showManagerError(SoftCenter c, String s) { c.showError(s); }
    /**
     * Unlike the other error accessors, this one shows the text inside the necessary page instead
     * of a Toast.
     */
    public static void showRecommendError(SoftCenter c, String s) { c.necessaryPager.showMessage(s); }
    public static void showCategoryError(SoftCenter c, String s) { c.showError(s); }
    public static void showUpgradeError(SoftCenter c, String s) { c.showError(s); }

}
