/*
 * Tracks radio and battery state from system broadcasts. The owner maps each action to a numeric
 * code, and the matching branch refreshes a field of the owner's shared carrier, usually mirroring
 * it into owner.state. That code is then passed to owner.updateStatus. Radio branches compare
 * against the stored status first and return early when nothing changed, so repeated broadcasts
 * produce no duplicate reports. Battery broadcasts also feed batteryReader, and code 7 sends extra
 * reports before the shared one.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.qihoo360.mobilesafe.lib.battery.Monitor;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BatteryInfo.ChargeStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BatteryInfo.ChargeType;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BtStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.GpsStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.NetworkStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.SyncStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.WifiStatus;

class CarrierStateReceiver extends BroadcastReceiver
{
	final BatteryMonitor owner;

	CarrierStateReceiver(BatteryMonitor batteryMonitor)
	{
		owner = batteryMonitor;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String s = intent.getAction();
		// A negative code means the owner does not track this action, so the broadcast is ignored
		// entirely.
		int i = owner.getActionCode(s);
		if (i >= 0)
		{
			Monitor.Carrier carrier = owner.carrier;
			switch (i)
			{
				// battery changed
				case 0:
				{
					int plugged;
					int level;
					int scale;
					// BatteryInfo is created on the first battery broadcast and reused afterwards.
					if (carrier.batteryInfo == null)
					{
						carrier.batteryInfo = new Monitor.Carrier.BatteryInfo();
					}
					plugged = intent.getIntExtra("plugged", 0);
					level = intent.getIntExtra("level", 0);
					// Scale defaults to 100 so that, without the extra, level passes through the
					// percent conversion unchanged.
					scale = intent.getIntExtra("scale", 100);
					intent.getIntExtra("voltage", 0);
					intent.getIntExtra("temperature", 0);
					intent.getStringExtra("technology");
					int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
					// Converts to a percent, so level 150 of scale 200 gives 75; if the result
					// still exceeds 100, the raw level is read as tenths, so a raw 950 with scale
					// 100 becomes 95.
					level = level * 100 / scale;
					if (level > 100)
					{
						level = intent.getIntExtra("level", 0) / 10;
					}
					switch (status)
					{
					case BatteryManager.BATTERY_STATUS_CHARGING:
						carrier.batteryInfo.chargeStatus = ChargeStatus.CHARGING;
						break;
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
						carrier.batteryInfo.chargeStatus = ChargeStatus.DISCHARGING;
						break;
					case BatteryManager.BATTERY_STATUS_FULL:
						carrier.batteryInfo.chargeStatus = ChargeStatus.FULL;
						break;
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						carrier.batteryInfo.chargeStatus = ChargeStatus.NOT_CHARGING;
						break;
					default:
						carrier.batteryInfo.chargeStatus = ChargeStatus.UNKNOWN;
						break;
					}
					// Only AC, USB and unplugged are handled; any other plugged value leaves
					// chargeType as the previous broadcast set it.
					switch (plugged)
					{
					case BatteryManager.BATTERY_PLUGGED_AC:
						carrier.batteryInfo.chargeType = ChargeType.AC;
						break;
					case BatteryManager.BATTERY_PLUGGED_USB:
						carrier.batteryInfo.chargeType = ChargeType.USB;
						break;
					case 0:
						carrier.batteryInfo.chargeType = ChargeType.UNKNOWN;
					}
					carrier.batteryInfo.level = level;
					carrier.batteryInfo.scale = scale;
					owner.state.capacityPercent = level;
					// batteryReader gets the percent level, not the raw one, along with the raw
					// plugged and status codes.
					owner.batteryReader.update(level, plugged, status);
				}
					break;
				// wifi state changed
				case 1:
					WifiManager wifimanager = (WifiManager) owner.context.getSystemService(Context.WIFI_SERVICE);
					// The state is read from WifiManager rather than from the intent; each case
					// returns without reporting when the stored status already matches.
					switch (wifimanager.getWifiState())
					{
					case WifiManager.WIFI_STATE_DISABLED:
						if (carrier.wifiStatus != WifiStatus.WIFI_OFF)
						{
							carrier.wifiStatus = WifiStatus.WIFI_OFF;
							break;
						}
						else
							return;
					case WifiManager.WIFI_STATE_DISABLING:
						if (carrier.wifiStatus != WifiStatus.WIFI_TURNING_OFF)
						{
							carrier.wifiStatus = WifiStatus.WIFI_TURNING_OFF;
							break;
						}
						else
							return;
					case WifiManager.WIFI_STATE_UNKNOWN:
						if (carrier.wifiStatus != WifiStatus.WIFI_UNKNOWN)
						{
							carrier.wifiStatus = WifiStatus.WIFI_UNKNOWN;
							break;
						}
						else
							return;
					case WifiManager.WIFI_STATE_ENABLING:
						if (carrier.wifiStatus != WifiStatus.WIFI_TURNING_ON)
						{
							carrier.wifiStatus = WifiStatus.WIFI_TURNING_ON;
							break;
						}
						else
							return;
					case WifiManager.WIFI_STATE_ENABLED:
						if (carrier.wifiStatus != WifiStatus.WIFI_ON)
						{
							carrier.wifiStatus = WifiStatus.WIFI_ON;
							break;
						}
						else
							return;
					default:
					{	
						if (carrier.wifiStatus != WifiStatus.WIFI_UNKNOWN)
						{
							carrier.wifiStatus = WifiStatus.WIFI_UNKNOWN;
							break;
						}
						else
							return;
						}
					}
					// Only a fully enabled radio counts as on; WIFI_TURNING_ON still leaves wifiOn
					// false.
					owner.state.wifiOn = carrier.wifiStatus == WifiStatus.WIFI_ON;
					break;
				// connectivity changed
				case 2:
					NetworkStatus networkstatus = carrier.networkStatus;
					// Returns early only when a settled ON or OFF status already agrees with
					// current connectivity; a NETWORK_TURNING_ON or NETWORK_TURNING_OFF status set
					// by the toggle controller always falls through and is resolved here.
					if ((NetworkStatus.NETWORK_ON == networkstatus) && owner.isNetworkConnected(owner.context) || (NetworkStatus.NETWORK_OFF == networkstatus)
							&& !owner.isNetworkConnected(owner.context))
					{
						return;
					}
					if (owner.isNetworkConnected(owner.context))
					{
						carrier.networkStatus = NetworkStatus.NETWORK_ON;
					}
					else
					{
						carrier.networkStatus = NetworkStatus.NETWORK_OFF;
					}
					owner.state.networkOn = carrier.networkStatus == NetworkStatus.NETWORK_ON;
					break;
				// bluetooth state changed
				case 3:
				{
					// A missing extra yields BluetoothAdapter.ERROR, which lands in the default
					// branch as BT_UNKNOWN.
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					switch (state)
					{
					case BluetoothAdapter.STATE_OFF:
						if (carrier.btStatus != BtStatus.BT_OFF)
						{
							carrier.btStatus = BtStatus.BT_OFF;
							break;
						}
						else
							return;
					case BluetoothAdapter.STATE_ON:
						if (carrier.btStatus != BtStatus.BT_ON)
						{
							carrier.btStatus = BtStatus.BT_ON;
							break;
						}
						else
							return;
					case BluetoothAdapter.STATE_TURNING_ON:
						if (carrier.btStatus != BtStatus.BT_TURNING_ON)
						{
							carrier.btStatus = BtStatus.BT_TURNING_ON;
							break;
						}
						else
							return;
					case BluetoothAdapter.STATE_TURNING_OFF:
						if (carrier.btStatus != BtStatus.BT_TURNING_OFF)
						{
							carrier.btStatus = BtStatus.BT_TURNING_OFF;
							break;
						}
						else
							return;
					default:
						if (carrier.btStatus != BtStatus.BT_UNKNOWN)
						{
							carrier.btStatus = BtStatus.BT_UNKNOWN;
							break;
						}
						else
							return;
					}
					owner.state.bluetoothOn = carrier.btStatus == BtStatus.BT_ON;
				}
					break;
				// gps provider changed
				case 4:
					// GPS status is recomputed and reported on every broadcast, with no check
					// against the previous value.
					if (Settings.Secure.isLocationProviderEnabled(owner.context.getContentResolver(), LocationManager.GPS_PROVIDER))
					{
						carrier.gpsStatus = GpsStatus.GPS_ON;
					}
					else
					{
						carrier.gpsStatus = GpsStatus.GPS_OFF;
					}
					owner.state.gpsOn = carrier.gpsStatus == GpsStatus.GPS_ON;
					break;
				// background data setting changed
				case 5:
					// Sync status follows the background-data setting and is reported, but no
					// owner.state field is updated here.
					if (((ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getBackgroundDataSetting())
					{
						carrier.syncStatus = SyncStatus.SYNC_ON;
					}
					else
					{
						carrier.syncStatus = SyncStatus.SYNC_OFF;
					}
					break;
				// Reports 8 and the ringer-normal state 9 first, then the shared updateStatus(7) below.
				case 7:
					owner.updateStatus(8);
					owner.updateStatus(9);
					break;
				// Code 11 changes nothing itself and only reaches the shared report below.
				case 11:
					break;
				// Any other code returns without a report.
				default:
					return;
			}
			// Only branches that break reach this line; the action code doubles as the status
			// code, so battery reports 0, wifi 1 and connectivity 2.
			owner.updateStatus(i);
		}
	}
}
