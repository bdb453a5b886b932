package com.qihoo360.mobilesafe.pcdaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ServerConnectThread;

/**
 * Keeps the PC-connection daemon running: ServerConnectThread listens on 127.0.0.1:3999 for the
 * desktop client while this service lives.
 */
public class PcDaemonService extends Service {

    public static final int PORT = 3999;

    private ServerConnectThread server;

    @Override
    public void onCreate() {
        super.onCreate();
        server = new ServerConnectThread(this, PORT);
        server.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        server.stopServer();
        super.onDestroy();
    }
}
