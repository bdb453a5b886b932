/*
 * Exposes a download controller's binder to clients that bind with one specific upgrade action,
 * and keeps root access state for that controller. onCreate gets the RootManager singleton and
 * registers a root-state listener and a service connection; those helpers set ready and rootClient
 * through the static accessors. The first matching bind creates the DownloadController and
 * attaches the root command runner only if canUpgrade holds at that moment. It also registers one
 * receiver for three local download broadcasts. onDestroy undoes those registrations and releases
 * the controller.
 */
package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import unnamed.DownloadController;
import unnamed.DownloadListener;
import unnamed.RootCommandRunner;
import unnamed.RootManager;
import unnamed.RootUtils;
import unnamed.UpgradeBroadcastReceiver;
import unnamed.UpgradeConnection;
import unnamed.UpgradeListener;
import unnamed.UpgradeNotificationHandler;
import unnamed.UpgradeService;
import unnamed.UpgradeStateListener;

public class AppUpgradeService extends Service {
    private Context appContext;
    private DownloadController downloader;
    RootManager updater;
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private int upgradeState = 0;
    private Handler handler = new UpgradeNotificationHandler(this);
    private BroadcastReceiver receiver = new UpgradeBroadcastReceiver(this);
    private UpgradeService listener = null;
    private DownloadListener callback = new UpgradeListener(this);
    private boolean ready;
    private IRootClient rootClient = null;
    private RootCommandRunner sessionHelper = new RootCommandRunner();
    private ServiceConnection connection = new UpgradeConnection(this);
    
    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = null;
        String action = intent.getAction();
        // Any other action, or none, returns null, so such binds get no interface.
        if (!TextUtils.isEmpty(action) && "com.qihoo360.mobilesafe.service.APP_UPGRADE".equals(action)) {
            // The controller and its receiver registrations are created once, on the first
            // matching bind; later binds reuse the same binder.
            if (downloader == null) {
                downloader = new DownloadController(this.getApplicationContext(), true);
                downloader.setHostPackage("com.qihoo360.mobilesafe_mobilepad");
                // canUpgrade is checked only here, so if root becomes ready after the first bind,
                // the runner is not attached on this path.
                if(canUpgrade()) {
                    downloader.setCallback(sessionHelper);
                }
                IntentFilter f1 = new IntentFilter("com.qihoo360.mobilesafe.lib.appmgr.service.ACTION_DOWNLOAD_STARTED");
                IntentFilter f2 = new IntentFilter("com.qihoo360.mobilesafe.lib.appmgr.service.ACTION_DOWNLOAD_STOPED");
                IntentFilter f3 = new IntentFilter("com.qihoo360.mobilesafe.lib.appmgr.service.ACTION_UPGRADE_TASK_DONE");
                // appContext was set in onCreate, which Android runs before onBind, so it is
                // non-null here.
                LocalBroadcastManager manager = LocalBroadcastManager
                        .getInstance(appContext);
                // The same receiver is registered for all three filters, so one unregisterReceiver
                // call in onDestroy removes it from each.
                manager.registerReceiver(receiver, f1);
                manager.registerReceiver(receiver, f2);
                manager.registerReceiver(receiver, f3);
            }
            binder = downloader.getBinder();
        }
        return binder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        initServices();
    }
    
    @Override
    public void onDestroy() {
        RootUtils.unregisterConnection(this.appContext, connection);
        // The receiver is registered only when the downloader is created, so unregistering inside
        // this check pairs with that registration.
        if (downloader != null) {
            LocalBroadcastManager
                    .getInstance(this.appContext)
                    .unregisterReceiver(receiver);
            downloader.release();
        }
        downloader = null;
        super.onDestroy();
    }
    
    private boolean canUpgrade() {
        // The checks short-circuit, so updater.isRootGranted runs only once ready is true and a
        // root client has been set.
        return ready && rootClient != null && updater.isRootGranted();
    }

    private void initServices() {
        updater = RootManager.getInstance(this.appContext);
        // Created on the main thread during onCreate, this Handler delivers the listener's work on
        // the main looper.
        Handler handler = new Handler();
        RootUtils.registerCallback(this.appContext, new UpgradeStateListener(this, handler));
        RootUtils.registerConnection(this.appContext, connection);
    }

    // Accessors for the helpers in package unnamed.
    public static Handler getHandler(AppUpgradeService s) { return s.handler; }
    public static DownloadController getDownloader(AppUpgradeService s) { return s.downloader; }
    public static UpgradeService getListener(AppUpgradeService s) { return s.listener; }
    public static void setListener(AppUpgradeService s, UpgradeService l) { s.listener = l; }
    public static DownloadListener getCallback(AppUpgradeService s) { return s.callback; }
    public static int getUpgradeState(AppUpgradeService s) { return s.upgradeState; }
    public static void setUpgradeState(AppUpgradeService s, int state) { s.upgradeState = state; }
    public static void setReady(AppUpgradeService s, boolean ready) { s.ready = ready; }
    public static boolean isUpgradeReady(AppUpgradeService s) { return s.canUpgrade(); }
    public static IRootClient getRootClient(AppUpgradeService s) { return s.rootClient; }
    public static void setRootClient(AppUpgradeService s, IRootClient c) { s.rootClient = c; }
    public static RootCommandRunner getSessionHelper(AppUpgradeService s) { return s.sessionHelper; }
}
