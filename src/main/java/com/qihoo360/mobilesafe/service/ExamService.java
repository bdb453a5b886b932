package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.qihoo360.mobilesafe.scanner.service.EngineService;

import unnamed.CacheCleanService;
import unnamed.ExamAidlConnection;
import unnamed.ExamServiceConnection;
import unnamed.ExamServiceHelper;
import unnamed.ExamTaskRunner;
import unnamed.FileUtils;
import unnamed.IEngineService;

/**
 * The headless checkup and repair service that the PC daemon binds by its action. It binds the
 * cleanup service and the scan engine, runs the checks in ExamServiceHelper on its exam thread,
 * and answers through ExamTaskRunner.
 */
public class ExamService extends Service {

    private RemoteCallbackList callbacks;
    private ExamServiceHelper helper;
    private Thread thread;
    /** Set for a run the PC daemon asked for: the cloud scan is then offered. */
    private boolean daemonMode;
    private CacheCleanService cacheService;
    private IEngineService remoteService;
    private final ServiceConnection cacheConnection = new ExamAidlConnection(this);
    private final ServiceConnection engineConnection = new ExamServiceConnection(this);

    @Override
    public void onCreate() {
        super.onCreate();
        callbacks = new RemoteCallbackList();
        helper = new ExamServiceHelper(this, callbacks);
        FileUtils.bindService(this, SafeManageService.class, "com.qihoo360.mobilesafe.service.SYS_CLEAR_PAD",
                cacheConnection, Context.BIND_AUTO_CREATE);
        FileUtils.bindService(this, EngineService.class, null, engineConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ExamTaskRunner(this);
    }

    @Override
    public void onDestroy() {
        helper.release();
        callbacks.kill();
        FileUtils.unbindService("ExamService", this, cacheConnection);
        FileUtils.unbindService("ExamService", this, engineConnection);
        super.onDestroy();
    }

    public static RemoteCallbackList getCallbacks(ExamService s) {
        return s.callbacks;
    }

    public static Thread getThread(ExamService s) {
        return s.thread;
    }

    public static void setThread(ExamService s, Thread thread) {
        s.thread = thread;
    }

    public static void setDaemonMode(ExamService s, boolean daemonMode) {
        s.daemonMode = daemonMode;
    }

    public static ExamServiceHelper getEngine(ExamService s) {
        return s.helper;
    }

    public static ExamServiceHelper getHelper(ExamService s) {
        return s.helper;
    }

    public static CacheCleanService getCacheService(ExamService s) {
        return s.cacheService;
    }

    public static void setCacheService(ExamService s, CacheCleanService service) {
        s.cacheService = service;
    }

    public static IEngineService getRemoteService(ExamService s) {
        return s.remoteService;
    }

    public static void setRemoteService(ExamService s, IEngineService service) {
        s.remoteService = service;
    }

    /** Whether the finished exam offers a cloud scan: only on a daemon run. */
    public static boolean getScanSettings(ExamService s) {
        return s.daemonMode;
    }

    /** Whether the client's answer to the cloud-scan offer counts: only on a daemon run. */
    public static boolean getToggleFlag(ExamService s) {
        return s.daemonMode;
    }
}
