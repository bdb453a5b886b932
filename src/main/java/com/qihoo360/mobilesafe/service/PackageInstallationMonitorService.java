package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The install monitor, which the checkup and the PC daemon's security scan stop while they scan.
 * Only the service itself is built here: its detection of new installs (DetectorThread) is not
 * yet in the build.
 */
public class PackageInstallationMonitorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
