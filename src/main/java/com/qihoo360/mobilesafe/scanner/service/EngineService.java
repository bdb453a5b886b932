package com.qihoo360.mobilesafe.scanner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudScanCallback2;
import unnamed.EngineServiceStub;
import unnamed.IScanCallback;

/**
 * Stand-in for the virus-signature scan engine (an outside engine, not rebuilt). It lets the app's
 * clients bind and run: every scan ends at once with nothing found, and it keeps no results.
 */
public class EngineService extends Service {

    private final IBinder binder = new EngineServiceStub() {
        @Override public void addListener(IScanCallback callback) { }
        @Override public void addScanPath(String path) { }
        @Override public int[] getCounts() { return new int[]{0, 0}; }
        @Override public int getMode() { return 0; }
        @Override public List getResults(boolean installedOnly) { return new ArrayList(); }
        @Override public int getScanProgress() { return 0; }
        @Override public int getState() { return 0; }
        @Override public int getVirusCount() { return 0; }
        @Override public boolean isReady() { return false; }
        @Override public boolean isScanning() { return false; }
        @Override public void registerCallback(IScanCallback callback) throws RemoteException {
            callback.onFilesScanned(new ArrayList());
        }
        @Override public void registerCloudCallback(CloudScanCallback2 callback) { }
        @Override public void removeListener(IScanCallback callback) { }
        @Override public void reset() { }
        @Override public void scanApps(List paths, IScanCallback callback) throws RemoteException {
            callback.onFilesScanned(new ArrayList());
        }
        @Override public void scanPackages(List list, CloudScanCallback2 callback) throws RemoteException {
            callback.onFinished();
        }
        @Override public void scanPaths(List packages, IScanCallback callback) throws RemoteException {
            callback.onFilesScanned(new ArrayList());
        }
        @Override public void setListener(IScanCallback callback) { }
        @Override public void start() { }
        @Override public void stop() { }
        @Override public void unregisterCallback(IScanCallback callback) { }
        @Override public void unregisterCloudCallback(CloudScanCallback2 callback) { }
        @Override public void uploadResults(List list) { }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
