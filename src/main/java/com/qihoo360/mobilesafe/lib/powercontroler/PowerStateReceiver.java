/*
 * Broadcast receiver that forwards ringer-mode, Wi-Fi state, connectivity and Bluetooth adapter
 * state broadcasts to a PowerStateListener. Callers pick which groups to hear by calling the
 * register methods, each adding another registration of this same receiver on the stored context.
 * unregisterReceivers removes them, and finalize calls it again as a fallback. Wi-Fi state and
 * connectivity changes both map to onNetworkChanged.
 */
package com.qihoo360.mobilesafe.lib.powercontroler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import unnamed.PowerStateListener;

/** 电源控制类-状态监听 */
public class PowerStateReceiver extends BroadcastReceiver
{
    private Context context;
    private PowerStateListener listener;

    public PowerStateReceiver(Context context, PowerStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected void finalize() throws Throwable {
        unregisterReceivers();
        super.finalize();
    }

    public void registerRingerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        context.registerReceiver(this, filter);
    }
    
    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this, filter);
    }
    
    public void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        context.registerReceiver(this, filter);
    }

    public void unregisterReceivers() {
        // unregisterReceiver throws IllegalArgumentException when this receiver is not registered,
        // for example if no register method ran or it was already removed; swallowing it makes
        // repeated calls, including the one from finalize, harmless.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An empty or null action only logs a warning; actions not listed here are ignored.
        if (TextUtils.isEmpty(action))
            Log.w("PowerStateReceiver", "action NULL");
        else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
            // A null listener is tolerated in every branch; the broadcast is then dropped.
            if (listener != null)
                listener.onNetworkChanged();
        } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (listener != null)
                listener.onNetworkChanged();
        } else if (action.equals("android.media.RINGER_MODE_CHANGED")) {
            if (listener != null)
                listener.onRingerModeChanged();
        } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
            if (listener != null)
                listener.onBluetoothChanged();
        }
    }
}
