package unnamed;

import com.qihoo360.mobilesafe.lib.battery.Monitor;

/**
 * Battery callback of PowerStateManager (setCallback): the battery state changed, or the kept
 * battery time was recomputed.
 */
public interface BatteryCallback {

    public void onBatteryChanged(Monitor.Carrier carrier);

    public void onKeepTimeChanged(long keepTime);
}
