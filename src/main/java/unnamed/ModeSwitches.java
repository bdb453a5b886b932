package unnamed;

/**
 * The switch settings that PowerStateManager.applySwitchInfo writes at once.
 */
public class ModeSwitches {
    public boolean wifiEnabled;
    public boolean mobileDataEnabled;
    public boolean airplaneMode;
    public boolean ringerEnabled;
    public boolean bluetoothEnabled;
    public boolean syncEnabled;
    /** Seconds. */
    public int screenOffTimeout;
    /** 0 to 255, -1 for automatic. */
    public int brightness;
}
