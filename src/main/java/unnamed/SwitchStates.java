package unnamed;

/**
 * The device switches as PowerStateManager last saw them. Setters only record; notifyChanged
 * hands the whole set to the listener once a batch is written.
 */
public class SwitchStates {

    private static SwitchStates instance;

    private SwitchStatesListener listener;

    public boolean wifiEnabled;
    public boolean mobileDataEnabled;
    public boolean bluetoothEnabled;
    public boolean gpsEnabled;
    public Boolean syncEnabled;
    public Boolean airplaneMode;
    /** Vibrate on. */
    public Boolean ringerMode;
    /** Seconds. */
    public int screenTimeout;
    /** Percent, -1 for automatic. */
    public int brightness;

    public static synchronized SwitchStates getInstance() {
        if (instance == null) {
            instance = new SwitchStates();
        }
        return instance;
    }

    public void setListener(SwitchStatesListener listener) {
        this.listener = listener;
    }

    public void setWifiEnabled(boolean enabled) {
        wifiEnabled = enabled;
    }

    public void setMobileDataEnabled(boolean enabled) {
        mobileDataEnabled = enabled;
    }

    public void setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
    }

    public void setGpsEnabled(boolean enabled) {
        gpsEnabled = enabled;
    }

    public void setSyncEnabled(Boolean enabled) {
        syncEnabled = enabled;
    }

    public void setAirplaneMode(Boolean on) {
        airplaneMode = on;
    }

    public void setRingerMode(Boolean vibrate) {
        ringerMode = vibrate;
    }

    public void setScreenTimeout(int seconds) {
        screenTimeout = seconds;
    }

    public void setBrightness(int percent) {
        brightness = percent;
    }

    public void notifyChanged() {
        if (listener != null) {
            listener.onSwitchStatesChanged(this);
        }
    }
}
