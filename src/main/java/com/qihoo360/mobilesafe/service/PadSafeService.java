package com.qihoo360.mobilesafe.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import unnamed.NotificationHelper2;
import unnamed.PadSafeHandler;
import unnamed.PadSafeReceiver;

/**
 * Keeps the resident notification (id 1): the boot notification first, then, after
 * NotificationHelper2's boot window, the status notification refreshed every minute.
 * SafeManageService starts it while the show_notif_icon setting is on.
 */
public class PadSafeService extends Service {

    public static boolean isStarted = false;

    /** Set by AppBootstrap.startServices once the background services are started. */
    public static boolean servicesStarted = false;

    private static final long REFRESH_INTERVAL = 60 * 1000L;

    private NotificationHelper2 notifier;
    private final Handler handler = new PadSafeHandler(this);
    private PadSafeReceiver receiver;

    public static NotificationHelper2 getNotifier(PadSafeService s) {
        return s.notifier;
    }

    public static void refreshStatus(PadSafeService s) {
        s.notifier.refresh();
        s.notifier.show(0);
        s.handler.sendEmptyMessageDelayed(1, REFRESH_INTERVAL);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
        notifier = NotificationHelper2.getInstance(this);
        receiver = new PadSafeReceiver(this);
        IntentFilter filter = new IntentFilter("action_update_default_notification");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // show() stays off during the boot window, so the boot notification is posted here.
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notifier.buildBootNotification());
        handler.sendEmptyMessageDelayed(1, REFRESH_INTERVAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStarted = false;
        handler.removeMessages(1);
        unregisterReceiver(receiver);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
    }
}
