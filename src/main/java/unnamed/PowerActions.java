package unnamed;

/**
 * Switch commands of the battery monitor (Monitor.getActions), carried out by
 * PowerToggleController.
 */
public interface PowerActions {
    /** Turns Wi-Fi on when off and off when on. */
    void applyPowerMode();

    /** Steps the screen brightness to the next level. */
    void setBrightnessLevel();

    void toggleBluetooth();

    void toggleSync();

    /** Toggles airplane mode. */
    void toggleDataNetwork();

    /** Toggles vibrate. */
    void toggleWifi();

    /** Toggles mobile data. */
    void toggleWirelessNetwork();
}
