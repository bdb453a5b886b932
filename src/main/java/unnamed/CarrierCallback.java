/*
 * Receives the whole Carrier after every full refresh by BatteryMonitor.
 */
package unnamed;

import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier;

public interface CarrierCallback {
	public void onCarrierChanged(Carrier carrier);
}
