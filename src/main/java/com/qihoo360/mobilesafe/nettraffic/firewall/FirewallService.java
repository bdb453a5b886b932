/*
 * Runs a FirewallTimerTask at startup when saved firewall rules exist and root is available, and
 * otherwise stops itself at once. Uptime decides whether the task runs immediately or through a
 * Timer. Helper classes use the static accessors to read appContext, get or set firewallManager
 * and register a callback. onInitDone stops the service when it is called, and onDestroy cancels
 * any pending timer and stops the manager if one was set.
 */
package com.qihoo360.mobilesafe.nettraffic.firewall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FirewallListener;
import unnamed.FirewallRuleManager;
import unnamed.FirewallServiceCallback;
import unnamed.FirewallTimerTask;
import unnamed.RootUtils;
import unnamed.ShellExecutor;

/**
 * 防火墙service
 */
public class FirewallService extends Service implements FirewallListener {
    private FirewallRuleManager firewallManager;
    private Context appContext;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binding clients no interface to call.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        if (FirewallRuleManager.hasSavedRules(appContext)
                && ShellExecutor.isRootAvailable(appContext)) {
            TimerTask task = new FirewallTimerTask(this);
            long time = SystemClock.uptimeMillis();
            // 开机超过10分钟则立即执行，否则延迟30秒
            if (time > 600000) {
                // Called directly, run() executes synchronously on the main thread inside onCreate
                // and no Timer is created, so onDestroy has nothing to cancel.
                task.run();
            } else {
                timer = new Timer();
                // The Timer runs the task on its own thread. For example, at an uptime of 300000
                // ms the task fires 30000 ms later, and onDestroy cancels it if the service ends
                // first.
                timer.schedule(task, 30000);
            }
        } else {
            stopSelf();
        }
    }

    private void registerListener() {
        RootUtils.registerCallback(appContext, new FirewallServiceCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (firewallManager != null) {
            firewallManager.stop();
        }
    }

    @Override
    public void onInitDone() {
        stopSelf();
    }

    @Override
    public void onRuleChanged(boolean changed, int state, int mobile, boolean isStateOn) {
    }

    @Override
    public void onAppsLoaded(boolean load, boolean currState, List list, int mobile,
            int total, boolean firewall) {
    }

    public static Context getAppContext(FirewallService service) {
        return service.appContext;
    }

    public static FirewallRuleManager getFirewallManager(FirewallService service) {
        return service.firewallManager;
    }

    public static void setFirewallManager(FirewallService service, FirewallRuleManager manager) {
        service.firewallManager = manager;
    }

    public static void registerListenerFor(FirewallService service) {
        service.registerListener();
    }
}
