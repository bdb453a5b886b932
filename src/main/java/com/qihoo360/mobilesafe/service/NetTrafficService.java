package com.qihoo360.mobilesafe.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.qihoo360.mobilesafe.netmgr.dialog.NetTrafficWarn;

import unnamed.NetmgrPrefs;
import unnamed.QuotaManager;
import unnamed.SizeFormatter;

import unnamed.NetSpeedController;
import unnamed.TrafficDao;
import unnamed.TrafficManager;
import unnamed.TrafficPrefs;
import unnamed.TrafficStopReceiver;

/**
 * Traffic monitoring service. Each start records the device's cumulative mobile (dev 0) and Wi-Fi
 * (dev 1) counters, in KB, through the shared TrafficDao, then sends the local update_ui broadcast
 * that NetMgrMain refreshes on. The first reading after a clear becomes the base (prefs first_* and
 * *_base_rx/tx), so counting starts at 0. A clear stops the service with the local ACTION_STOP
 * broadcast, removes those prefs and starts the service again.
 */
public class NetTrafficService extends Service {

    public static final String ACTION_STOP = "com.qihoo360.mobilesafe.service.NetTrafficService.ACTION_STOP";
    private static final String PREFIX = "com.qihoo360.nettraffic.";

    private final TrafficStopReceiver stopReceiver = new TrafficStopReceiver(this);
    /** The first reading of this run starts the speed samples from the recorded totals. */
    private boolean sampled;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter(ACTION_STOP));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long mobileRx = TrafficStats.getMobileRxBytes();
        long mobileTx = TrafficStats.getMobileTxBytes();
        long totalRx = TrafficStats.getTotalRxBytes();
        long totalTx = TrafficStats.getTotalTxBytes();
        // Devices without the counters report UNSUPPORTED (-1); nothing is recorded then.
        if (mobileRx >= 0 && mobileTx >= 0 && totalRx >= 0 && totalTx >= 0) {
            TrafficDao dao = TrafficManager.getInstance(this);
            String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            record(dao, 0, "mobile", mobileRx / 1024.0, mobileTx / 1024.0, date);
            record(dao, 1, "wifi", (totalRx - mobileRx) / 1024.0, (totalTx - mobileTx) / 1024.0, date);
            // the floating speed view: each device's reading, the one of the active network shown
            NetSpeedController speed = NetSpeedController.getInstance(getApplicationContext());
            boolean wifi = isWifiActive();
            speed.updateSample(!sampled, wifi, 0, mobileRx / 1024.0, mobileTx / 1024.0);
            speed.updateSample(!sampled, !wifi, 1, (totalRx - mobileRx) / 1024.0, (totalTx - mobileTx) / 1024.0);
            sampled = true;
        }
        NetmgrPrefs.loadMonthStartDay(this);
        checkWarning();
        QuotaManager.autoAdjust(this);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.qihoo360.nettraffic.update_ui"));
        return START_STICKY;
    }

    private boolean isWifiActive() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void record(TrafficDao dao, int dev, String name, double rx, double tx, String date) {
        if (!TrafficPrefs.getBooleanPref(this, PREFIX + "first_" + name, false)) {
            TrafficPrefs.putDoublePref(this, PREFIX + name + "_base_rx", rx);
            TrafficPrefs.putDoublePref(this, PREFIX + name + "_base_tx", tx);
            TrafficPrefs.putBooleanPref(this, PREFIX + "first_" + name, true);
        }
        double rxBase = TrafficPrefs.getDoublePref(this, PREFIX + name + "_base_rx", 0.0);
        double txBase = TrafficPrefs.getDoublePref(this, PREFIX + name + "_base_tx", 0.0);
        if (dev == 0) {
            dao.rxBase0 = rxBase;
            dao.txBase0 = txBase;
        } else {
            dao.rxBase1 = rxBase;
            dao.txBase1 = txBase;
        }
        dao.updateTraffic(dev, rx, tx, date);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    /**
     * Raises the over-quota warning, once a day, while the month warning is on and the cycle's
     * mobile use has reached the warning level (the share of the quota set in the settings).
     */
    private void checkWarning() {
        int quota = NetmgrPrefs.getMonthQuota(this);
        if (quota <= 0 || !NetmgrPrefs.isMonthWarn(this))
            return;
        double used = TrafficManager.getInstance(this).getCycleTraffic(0, -1, SizeFormatter.monthStartDay);
        if (used < quota * 1024.0 * NetmgrPrefs.getMonthOverflowWarningPercent(this) / 100)
            return;
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(TrafficPrefs.getStringPref(this, "netmgr_warn_date")))
            return;
        TrafficPrefs.putStringPref(this, "netmgr_warn_date", today);
        startActivity(new Intent(this, NetTrafficWarn.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
