package unnamed;

/** Hears PowerStateReceiver's device switch broadcasts. */
public interface PowerStateListener {

    void onNetworkChanged();

    void onRingerModeChanged();

    void onBluetoothChanged();
}
