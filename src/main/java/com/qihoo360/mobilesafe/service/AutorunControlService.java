package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AutorunController;

/**
 * Hosts the autorun binder (IAutorunService) of AutorunController: clients bind it by that action
 * to list the apps that start at boot and to disable or enable their receivers.
 */
public class AutorunControlService extends Service {

    private AutorunController controller;

    @Override
    public void onCreate() {
        super.onCreate();
        controller = new AutorunController(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return controller.getBinder();
    }
}
