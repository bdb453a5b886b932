/*
 * Drives a DownloadPolicy from DownloadState readings and reports changes through
 * BatteryMonitor.updateStatus. Every action does nothing unless both context and monitor were
 * given to the constructor. The network toggles also set transitional NETWORK_TURNING_* statuses
 * on the owner's carrier. The connectivity broadcast or a delayed handler message later settles
 * those statuses.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.NetworkStatus;

class PowerToggleController implements PowerActions
{
	final BatteryMonitor owner;
	private DownloadPolicy toggleSwitch;
	private DownloadState statusReader;
	private BatteryMonitor controller;
	private boolean enabled;

	public PowerToggleController(BatteryMonitor batteryMonitor, Context context, BatteryMonitor monitor)
	{
		owner = batteryMonitor;
		toggleSwitch = null;
		statusReader = null;
		controller = null;
		enabled = false;
		if (monitor != null && context != null)
		{

			toggleSwitch = DownloadPolicyFactory.getPolicy(context);
			statusReader = DownloadStateFactory.getState(context);
			controller = monitor;
			enabled = true;
		}
	}

	public void applyPowerMode()
	{
		if (enabled)
		{

			// A retry count of 3 disallows and 1 allows; any other value leaves the setting alone.
			int i = statusReader.getRetryCount();
			if (i == 3)
				toggleSwitch.isNetworkAllowed(false);
			else if (i == 1)
			{

				toggleSwitch.isNetworkAllowed(true);
			}
		}
	}

	public void setBrightnessLevel()
	{
		if (enabled)
		{

			int alert = 26;
			int currentSpeed = statusReader.getSpeed();
			// Steps to the next band: speed up to 25 gives 51, up to 50 gives 76 and up to 75
			// gives 100. Above 75 gives -1 only if isFailed, else 26, and a speed of -1 also gives
			// 26.
			if (currentSpeed != -1)
				if (currentSpeed <= 25)
					alert = 51;
				else if (currentSpeed <= 50)
					alert = 76;
				else if (currentSpeed <= 75)
					alert = 100;
				else if (statusReader.isFailed())
					alert = -1;
			// A value of -1 is applied only while isFailed still holds; values from 0 to 100
			// always are.
			if (alert == -1 && statusReader.isFailed() || alert >= 0 && alert <= 100)
			{
				toggleSwitch.setMaxConcurrent(alert);
			}
			controller.updateStatus(6);
		}
	}

	public void toggleBluetooth()
	{
		if (enabled)
		{

			// Error code 12 disallows, ignoring any exception, and 10 allows; other codes do
			// nothing.
			int errCode = statusReader.getErrorCode();
			if (errCode == 12)
			{
				try
				{
					toggleSwitch.isRoamingAllowed(false);
				}
				catch (Exception exception)
				{
				}
				return;
			}
			if (errCode == 10)
			{

				toggleSwitch.isRoamingAllowed(true);
			}
		}
	}

	public void toggleSync()
	{
		if (enabled)
		{
			if (statusReader.isComplete())
			{
				toggleSwitch.setSyncEnabled(false);
			}
			else
			{
				toggleSwitch.setSyncEnabled(true);
			}
			controller.updateStatus(10);
		}
	}

	public void toggleDataNetwork()
	{
		if (enabled)
		{

			if (statusReader.isCancelled())
			{
				toggleSwitch.setAutoResume(false);
			}
			else
			{
				
				// When isAllowed succeeds, the status goes to TURNING_OFF and message 9 with arg1
				// 3 is scheduled, so the handler marks the network off 2 seconds later. Pending 9
				// messages are cleared first so only the latest one fires.
				if (toggleSwitch.isAllowed(false, false))
				{
					owner.carrier.networkStatus = NetworkStatus.NETWORK_TURNING_OFF;
					// report the network as off after a delay
					Message message = owner.handler.obtainMessage(9);
					message.arg1 = 3;
					owner.handler.removeMessages(9);
					owner.handler.sendMessageDelayed(message, 2000L);
					owner.updateStatus(2);
					owner.networkChanged = false;
				}
				toggleSwitch.setAutoResume(true);
			}
		}
	}

	public void toggleWifi()
	{
		if (enabled)
		{

			if (statusReader.isRunning())
			{
				toggleSwitch.setWifiOnly(false);
			}
			else
			{
				toggleSwitch.setWifiOnly(true);
			}
			controller.updateStatus(8);
			controller.updateStatus(7);
		}
	}

	public void toggleWirelessNetwork()
	{
		if (enabled)
		{

			if (owner.isNetworkConnected(owner.context))
			{
				// If the policy refuses, wireless settings are opened instead and no status is
				// reported.
				if (!toggleSwitch.isAllowed(false, false))
				{
					Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					owner.context.startActivity(intent);
					return;
				}
				owner.carrier.networkStatus = NetworkStatus.NETWORK_TURNING_OFF;
				owner.networkChanged = true;
			}
			else
			{
				if (!toggleSwitch.isAllowed(true, false))
				{
					Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					owner.context.startActivity(intent);
					return;
				}
				owner.carrier.networkStatus = NetworkStatus.NETWORK_TURNING_ON;
				owner.networkChanged = true;
			}
			// The TURNING_* status reported here is settled by the next connectivity broadcast,
			// whose early return never matches it.
			owner.updateStatus(2);
		}
	}
}
