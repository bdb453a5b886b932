package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.TrafficPrefs;
import unnamed.UpdateManager;

/**
 * Runs the data update through UpdateManager, which stops this service when it is done
 * (UpdateManager.stopUpdateService). The action com.qihoo.action.BEGIN_UPDATE starts an update;
 * extra_silent true (the scheduler) keeps the status and notifications out of sight.
 */
public class UpdateService extends Service {

    private static UpdateManager manager;

    /** True while the manager runs a check, download or upgrade task. */
    public static boolean isUpdating() {
        return manager != null && !manager.isIdle();
    }

    /**
     * Notes that an update was asked for (UpdateScheduler, also when offline), at the time the
     * manager notes a check (last_checkupdate_time).
     */
    public static void requestUpdate(Context context) {
        TrafficPrefs.putStringPref(context, "last_checkupdate_time", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new UpdateManager(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.qihoo.action.BEGIN_UPDATE".equals(intent.getAction())) {
            manager.startUpdate(intent.getBooleanExtra("extra_silent", false));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // A stop from outside (SecurityCmdHandler before a PC scan) cancels the running tasks.
        manager.stopTasks(true);
        manager = null;
        super.onDestroy();
    }
}
