package unnamed;

/**
 * A preset of ModeSwitches by mode id. Mode 1 is the limit (power saving) mode: radios, sync and
 * bluetooth off, dim screen, 15 s timeout; the phone keeps its ringer. Any other id is the normal
 * mode.
 */
public class PowerMode extends ModeSwitches {

    public PowerMode(int mode) {
        ringerEnabled = true;
        airplaneMode = false;
        if (mode == 1) {
            wifiEnabled = false;
            mobileDataEnabled = false;
            bluetoothEnabled = false;
            syncEnabled = false;
            screenOffTimeout = 15;
            brightness = 26 * 255 / 100;
        } else {
            wifiEnabled = true;
            mobileDataEnabled = true;
            bluetoothEnabled = false;
            syncEnabled = true;
            screenOffTimeout = 60;
            brightness = -1;
        }
    }
}
