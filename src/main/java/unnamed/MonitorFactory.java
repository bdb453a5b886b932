/*
 * Builds a BatteryMonitor, whose constructor is package-private, and returns it as a Monitor.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe.lib.battery.Monitor;

public class MonitorFactory {
	public static Monitor create(Context context) {
		Monitor monitor = new BatteryMonitor(context);
		return monitor;
	}
}
