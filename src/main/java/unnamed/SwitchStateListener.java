package unnamed;

import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier;

/**
 * PowerStateManager's listener for each device switch (setStatusListener): the power switch
 * screen.
 */
public interface SwitchStateListener {

    void onWifiChanged(Carrier carrier);

    void onNetworkChanged(Carrier.NetworkStatus status);

    /** 1 on, 0 off. */
    void onMobileDataChanged(int state);

    /** Seconds. */
    void onScreenTimeoutChanged(int seconds);

    /** carrier.cancelled is airplane mode. */
    void onAirplaneModeChanged(Carrier carrier);

    /** carrier.running is vibrate, carrier.started the normal ringer. */
    void onRingerModeChanged(Carrier carrier);

    void onBluetoothChanged(Carrier carrier);

    void onGpsChanged(boolean on);

    void onSyncChanged(boolean on);

    /** Percent, -1 for automatic. */
    void onBrightnessChanged(int percent);
}
