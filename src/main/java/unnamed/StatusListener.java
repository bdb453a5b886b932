/*
 * onStatusUpdated is called on each refresh; onStatusChanged only when BatteryMonitor flags a
 * change.
 */
package unnamed;

import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier;

public interface StatusListener {
	public void onStatusUpdated(int index, Carrier carrier);

	public void onStatusChanged(int index, Carrier carrier);
}
