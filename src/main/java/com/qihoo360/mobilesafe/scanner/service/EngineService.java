package com.qihoo360.mobilesafe.scanner.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApkScanTask;
import unnamed.AppScanTask;
import unnamed.CallbackRelay;
import unnamed.CloudEventRelay;
import unnamed.CloudScanListener;
import unnamed.EngineHandler;
import unnamed.LocalEventRelay;
import unnamed.ScanProgressListener;
import unnamed.ScanTask;
import unnamed.ScannerServiceBinder;

/**
 * The security scan engine. Its binder (ScannerServiceBinder) queues the jobs on EngineHandler: 1
 * the installed apps, 2 named packages, 3 APK files under paths, 4 the cloud scan, 5 exit. The
 * dangerous and suspicious results are kept in results, by package name or file path.
 */
public class EngineService extends Service {

    public static int cloudScanTotal;
    public static int cloudScanRisk;
    public static int bytesSent;
    public static int bytesReceived;
    public static boolean allowExit;

    public final RemoteCallbackList appCallbacks = new RemoteCallbackList();
    public final RemoteCallbackList apkCallbacks = new RemoteCallbackList();
    public final RemoteCallbackList cloudCallbacks = new RemoteCallbackList();
    public final Map results = new HashMap();
    public Handler handler;
    public PackageManager packageManager;
    public AppScanTask appScanTask;
    public ApkScanTask apkScanTask;
    public ScanTask cloudScanTask;
    public ScanProgressListener appScanListener;
    public ScanProgressListener apkScanListener;
    public CloudScanListener cloudScanListener;
    private IBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        packageManager = getPackageManager();
        handler = new EngineHandler(this);
        appScanListener = new CloudEventRelay(this);
        apkScanListener = new LocalEventRelay(this);
        cloudScanListener = new CallbackRelay(this);
        binder = new ScannerServiceBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        appCallbacks.kill();
        apkCallbacks.kill();
        cloudCallbacks.kill();
        super.onDestroy();
    }
}
