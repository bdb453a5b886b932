package com.qihoo360.mobilesafe.lib.battery;

import java.util.Map;

import unnamed.CarrierCallback;
import unnamed.ChargeEstimator;
import unnamed.PowerActions;

/**
 * Battery and device switch monitor. setListeners maps each status index (0 battery, 1 wifi,
 * 2 network, 3 bluetooth, 4 gps, ...) to a StatusListener, and every change is reported in one
 * shared Carrier snapshot.
 */
public interface Monitor {

    void setListeners(Map listeners);

    void setListener(CarrierCallback callback);

    void release();

    PowerActions getActions();

    void requestUpdate(int index);

    ChargeEstimator getBatteryReader();

    /** Re-reads every field and hands the whole snapshot to the CarrierCallback. */
    Updater getUpdater();

    interface Updater {
        void update();
    }

    /**
     * The last known state of the battery and of the device switches.
     */
    public static class Carrier {

        public enum WifiStatus {
            WIFI_ON, WIFI_OFF, WIFI_TURNING_ON, WIFI_TURNING_OFF, WIFI_UNKNOWN
        }

        public enum NetworkStatus {
            NETWORK_ON, NETWORK_OFF, NETWORK_TURNING_ON, NETWORK_TURNING_OFF
        }

        public enum BtStatus {
            BT_ON, BT_OFF, BT_TURNING_ON, BT_TURNING_OFF, BT_UNKNOWN
        }

        public enum GpsStatus {
            GPS_ON, GPS_OFF
        }

        public enum SyncStatus {
            SYNC_ON, SYNC_OFF
        }

        public enum BrightnessStatus {
            BR_AUTO, BR_LOW, BR_MID, BR_HIGH, BR_FULL
        }

        public static class BatteryInfo {

            public enum ChargeStatus {
                CHARGING, DISCHARGING, FULL, NOT_CHARGING, UNKNOWN
            }

            public enum ChargeType {
                AC, USB, UNKNOWN
            }

            public ChargeStatus chargeStatus;
            public ChargeType   chargeType;
            /** Percent, 0 to 100. */
            public int          level;
            public int          scale;
        }

        public BatteryInfo      batteryInfo;
        public WifiStatus       wifiStatus;
        public NetworkStatus    networkStatus;
        public BtStatus         btStatus;
        public GpsStatus        gpsStatus;
        public SyncStatus       syncStatus;
        public BrightnessStatus brightnessStatus;
        public Boolean          started;
        public Boolean          running;
        public Boolean          wifiOnly;
        public Boolean          complete;
        public Boolean          cancelled;
        public Boolean          networkAvailable;
        /** Minutes left: to full while charging, else until empty. */
        public long             estimatedTime;
    }
}
