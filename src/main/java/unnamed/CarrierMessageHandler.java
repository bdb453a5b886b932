/*
 * Turns delayed message 9 into a network status: arg1 1 sets the owner's carrier to NETWORK_ON and
 * arg1 3 sets it to NETWORK_OFF, each followed by updateStatus(2); any other code or arg1 value
 * does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.NetworkStatus;

class CarrierMessageHandler extends Handler
{
	final BatteryMonitor owner;

	CarrierMessageHandler(BatteryMonitor batteryMonitor)
	{
		super();
		this.owner = batteryMonitor;
	}

	public void handleMessage(Message message)
	{
		int i = message.what;
		int j = message.arg1;
		switch (i)
		{
			// delayed network state update, arg1: 1 = on, 3 = off
			case 9:
				if (j == 1)
				{
					owner.carrier.networkStatus = NetworkStatus.NETWORK_ON;
					owner.updateStatus(2);
					return;
				}
				if (j == 3)
				{
					owner.carrier.networkStatus = NetworkStatus.NETWORK_OFF;
					owner.updateStatus(2);
					return;
				}
				break;
		}
	}

}
