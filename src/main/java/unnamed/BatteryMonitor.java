/*
 * Keeps one shared Carrier snapshot of wifi, network, bluetooth, sync, gps, brightness, the
 * DownloadState flags and a time estimate, and hands it to listeners. setListeners registers a
 * broadcast receiver for the actions mapped from the listener indexes, then sends a full snapshot
 * to the CarrierCallback; update does the same full refresh on demand. requestUpdate runs
 * updateStatus, which refreshes one index and notifies that index's StatusListener. For most
 * indexes it then recomputes the estimate under index 13. Some values are copied into the
 * PowerStateCollector, whose estimateTime gives the estimate when not charging.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Vibrator;

import com.qihoo360.mobilesafe.lib.battery.Monitor;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BatteryInfo;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BrightnessStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BtStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.GpsStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.NetworkStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.SyncStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.WifiStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BatteryMonitor implements Monitor, Monitor.Updater {
	/**
	 * Source of the values read for gps in updateStatus, for bluetooth, for brightness and for the
	 * flags behind indexes 7 to 12.
	 */
	DownloadState powerHelper = null;
	/**
	 * Keys are Integer indexes and values are StatusListener instances; setListeners replaces the
	 * whole map.
	 */
	private Map listeners;
	private CarrierCallback carrierCallback;
	PowerStateCollector state;
	public static final String TAG = BatteryMonitor.class.getSimpleName();
	Context context;
	/**
	 * Decides whether index 2 reports a change; each full collect clears it.
	 */
	boolean networkChanged;
	ChargeEstimator batteryReader;
	Handler handler;
	/**
	 * A single instance, changed in place and passed to every callback, so listeners see later
	 * updates through the same object.
	 */
	Carrier carrier;

	private Vibrator vibrator;
	private BroadcastReceiver receiver;
	private PowerActions estimator;

	/**
	 * context is assigned before PowerToggleController and ChargeEstimator are built, because both
	 * are created from it.
	 */
	BatteryMonitor(Context context) {
		state = new PowerStateCollector(this);
		powerHelper = null;
		vibrator = null;
		listeners = new HashMap();
		networkChanged = false;
		handler = new CarrierMessageHandler(this);
		carrier = new Carrier();
		receiver = new CarrierStateReceiver(this);
		estimator = null;
		this.context = context;
		estimator = new PowerToggleController(this, context, this);
		powerHelper = DownloadStateFactory.getState(context);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		batteryReader = ChargeEstimator.getInstance(this.context);
	}

	/**
	 * Indexes 6, 8, 10, 12 and 13 have no broadcast and change only through requestUpdate.
	 * Indexes 7 and 9 share the ringer-mode action, which getActionCode maps back to 7; the
	 * receiver refreshes 9 with it.
	 */
	private String getActionName(int index) {
		String actionName = null;
		switch (index) {
		case 0:
			actionName = Intent.ACTION_BATTERY_CHANGED;
			break;
		case 1:
			actionName = WifiManager.WIFI_STATE_CHANGED_ACTION;
			break;
		case 2:
			actionName = ConnectivityManager.CONNECTIVITY_ACTION;
			break;
		case 3:
			actionName = BluetoothAdapter.ACTION_STATE_CHANGED;
			break;
		case 5:
			actionName = ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED;
			break;
		case 4:
			actionName = "android.location.GPS_ENABLED_CHANGE";
			break;
		case 7:
			actionName = "android.media.RINGER_MODE_CHANGED";
			break;
		case 9:
			actionName = "android.media.RINGER_MODE_CHANGED";
			break;
		case 11:
			actionName = "android.intent.action.AIRPLANE_MODE";
			break;
		default:
			actionName = null;
			break;
		}
		return actionName;
	}

	/**
	 * Inverse of getActionName, except that the shared ringer action always maps to 7. Any
	 * unmatched action gives -1, which updateStatus drops through its default case.
	 */
	int getActionCode(String actionName) {
		int actionCode = -1;
		if (Intent.ACTION_BATTERY_CHANGED.equals(actionName)) {
			actionCode = 0;
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(actionName)) {
			actionCode = 1;
		} else if (ConnectivityManager.CONNECTIVITY_ACTION
				.equals(actionName)) {
			actionCode = 2;
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED
				.equals(actionName)) {
			actionCode = 3;
		} else if (ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED
				.equals(actionName)) {
			actionCode = 5;
		} else if ("android.location.GPS_ENABLED_CHANGE".equals(actionName)) {
			actionCode = 4;
		} else if ("android.media.RINGER_MODE_CHANGED".equals(actionName)) {
			actionCode = 7;
		} else if ("android.intent.action.AIRPLANE_MODE".equals(actionName)) {
			actionCode = 11;
		}

		return actionCode;
	}

	@Override
	public void setListeners(Map listeners) {
		if (listeners != null) {
			this.listeners = listeners;
			Set lastRegActions = new HashSet();

			IntentFilter filter = new IntentFilter();

			Iterator iterator = this.listeners.entrySet().iterator();
			while (iterator.hasNext()) {

				Entry entry = (Entry) iterator.next();
				int index = ((Integer) entry.getKey()).intValue();
				String actionName = getActionName(index);
				if (actionName == null || lastRegActions.contains(actionName)) {
					continue;
				}
				lastRegActions.add(actionName);

				filter.addAction(actionName);
			}

			// With no mapped action the receiver is never registered.
			if (filter.countActions() > 0) {
				context.registerReceiver(receiver, filter);
			}

			if (carrierCallback != null) {
				Carrier carrier = collectCarrierStatus();

				if (carrier != null) {
					carrierCallback.onCarrierChanged(carrier);
				}
			}
		}
	}

	@Override
	public void release() {
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// receiver was not registered
		}
	}

	@Override
	public PowerActions getActions() {
		return estimator;
	}

	/**
	 * Refreshes the Carrier field for one index. Unchanged values return early, which skips both
	 * listener calls and the estimate refresh. The listener is looked up for this index only.
	 */
	void updateStatus(int index) {
		StatusListener listener = (StatusListener) listeners.get(Integer
				.valueOf(index));
		if (carrier == null) {
			return;
		}
		boolean needCallback = false;
		switch (index) {
		// Battery and bluetooth events only trigger onStatusUpdated and never onStatusChanged.
		case 0:
		case 3:
			needCallback = false;
			break;
		case 1:
			needCallback = true;
			break;
		case 2:
			if (isNetworkConnected(context)) {
				Carrier.NetworkStatus n = Carrier.NetworkStatus.NETWORK_ON;
			} else {
				Carrier.NetworkStatus n = Carrier.NetworkStatus.NETWORK_OFF;
			}
			// The change callback depends only on networkChanged, not on the connectivity check
			// above.
			needCallback = networkChanged;
			break;

		case 4: {
			Carrier.GpsStatus s;
			// Here gps comes from powerHelper.isPaused, while collectCarrierStatus reads the gps
			// location provider setting.
			if (powerHelper.isPaused()) {
				s = Carrier.GpsStatus.GPS_ON;
			} else {
				s = GpsStatus.GPS_OFF;
			}
			if (s != carrier.gpsStatus) {
				carrier.gpsStatus = (s);
				needCallback = true;
			} else {
				return;
			}
		}
			break;

		case 7: {
			Boolean b = powerHelper.isRunning();
			if (carrier.running != b) {
				carrier.running = b;
				needCallback = true;
			} else {
				return;
			}
		}
			break;

		case 6: {
			int level = powerHelper.getSpeed();
			// The raw level goes into the estimator state before banding.
			this.state.brightness = level;

			BrightnessStatus s;
			// -1 means auto; up to 25 is low, 26 to 50 mid, 51 to 75 high, and above that full.
			// For example, 60 gives BR_HIGH.
			if (level == -1) {
				s = Carrier.BrightnessStatus.BR_AUTO;
			} else if (level <= 25) {
				s = Carrier.BrightnessStatus.BR_LOW;
			} else if (level <= 50) {
				s = Carrier.BrightnessStatus.BR_MID;
			} else if (level <= 75) {
				s = Carrier.BrightnessStatus.BR_HIGH;
			} else {
				s = Carrier.BrightnessStatus.BR_FULL;
			}
			if (carrier.brightnessStatus != s) {
				carrier.brightnessStatus = (s);
				needCallback = true;
			} else {
				return;
			}
		}
			break;

		case 8: {
			Boolean b = powerHelper.isWifiOnly();
			if (carrier.wifiOnly != b) {
				carrier.wifiOnly = b;
				needCallback = true;
			} else {
				return;
			}
		}
			break;

		case 9: {
			Boolean b = powerHelper.isStarted();
			if (carrier.started != b) {
				carrier.started = b;
				needCallback = true;
			} else {
				return;
			}
		}
			break;

		case 10: {
			Boolean b = powerHelper.isComplete();
			if (carrier.complete != b) {

				carrier.complete = b;
				// Mirrors the flag into the estimator state so that later estimateTime calls
				// include it.
				state.syncOn = carrier.complete;
				needCallback = true;
			} else {
				return;
			}
		}
			break;

		case 11: {
			Boolean b = powerHelper.isCancelled();
			if (carrier.cancelled != b) {
				carrier.cancelled = b;
				// Mirrors the flag into state.charging, which adds 315 to the discharge estimate.
				state.charging = carrier.cancelled;
				needCallback = true;
			} else {
				return;
			}
		}
			break;

		case 12: {
			Boolean b = powerHelper.isNetworkAvailable();
			if (carrier.networkAvailable != b) {
				carrier.networkAvailable = b;
				// Mirrors the flag into state.screenOn.
				state.screenOn = carrier.networkAvailable;
				needCallback = true;
			} else {
				return;
			}
		}
			break;

		case 13:
			// Without battery info or a charge status, or while charging, the ChargeEstimator's
			// charge minutes are used; otherwise the discharge estimate from state.
			if (carrier.batteryInfo == null
					|| carrier.batteryInfo.chargeStatus == null
					|| carrier.batteryInfo.chargeStatus == BatteryInfo.ChargeStatus.CHARGING) {
				carrier.estimatedTime = (long) batteryReader.estimateChargeMinutes();
			} else {
				carrier.estimatedTime = (state.estimateTime());
			}

			// fully charged with no charge estimate left: report as full with a discharge estimate
			if (carrier.batteryInfo != null
					&& carrier.batteryInfo.chargeStatus == BatteryInfo.ChargeStatus.CHARGING
					&& carrier.batteryInfo.level == 100 && carrier.estimatedTime == 0) {

				carrier.estimatedTime = (state.estimateTime());

				if (carrier.batteryInfo != null) {
					carrier.batteryInfo.chargeStatus = BatteryInfo.ChargeStatus.FULL;
				}

				if (listener != null) {
					// This reports index 0 to the listener registered under 13, since listener was
					// looked up for this call's index.
					listener.onStatusUpdated(0, carrier);
				}
			}
			needCallback = false;
			break;
		// Indexes without a case, such as 5 or the -1 from getActionCode, return without notifying
		// anyone.
		default:
			return;
		}
		if (listener != null) {
			listener.onStatusUpdated(index, carrier);
			if (needCallback) {
				listener.onStatusChanged(index, carrier);
			}
		}
		// Index 13 is not in this list, so the recursive refresh stops after one level.
		if (index == 6
				|| index == 10 
				|| index == 2
				|| index == 12
				|| index == 1 
				|| index == 0
				|| index == 4
				|| index == 3
				|| index == 11) {
			updateStatus(13);
		}
	}

	@Override
	public void setListener(CarrierCallback carrierCallback) {
		this.carrierCallback = carrierCallback;
	}

	/**
	 * Re-reads every field from system services and powerHelper into the shared carrier and
	 * returns it. Listeners are not notified here; callers pass the result to the CarrierCallback.
	 */
	private Carrier collectCarrierStatus() {
		networkChanged = false;
		Carrier carrier = this.carrier;
		if (carrier == null) {
			return null;
		}
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		switch (wm.getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLING:
			carrier.wifiStatus = (WifiStatus.WIFI_TURNING_OFF);
			break;

		case WifiManager.WIFI_STATE_DISABLED:
			carrier.wifiStatus = (WifiStatus.WIFI_OFF);
			break;

		case WifiManager.WIFI_STATE_ENABLING:
			carrier.wifiStatus = (WifiStatus.WIFI_TURNING_ON);
			break;

		case WifiManager.WIFI_STATE_ENABLED:
			carrier.wifiStatus = (WifiStatus.WIFI_ON);
			break;

		case WifiManager.WIFI_STATE_UNKNOWN:
			carrier.wifiStatus = (WifiStatus.WIFI_UNKNOWN);
			break;

		default:
			carrier.wifiStatus = (WifiStatus.WIFI_UNKNOWN);
			break;
		}

		if (isNetworkConnected(context)) {
			carrier.networkStatus = (NetworkStatus.NETWORK_ON);
		} else {
			carrier.networkStatus = (NetworkStatus.NETWORK_OFF);
		}

		// The powerHelper error code is matched against the BluetoothAdapter state constants; any
		// other value gives BT_UNKNOWN.
		int errorCode = powerHelper.getErrorCode();
		switch (errorCode) {
		case BluetoothAdapter.STATE_OFF:
			carrier.btStatus = (BtStatus.BT_OFF);
			break;

		case BluetoothAdapter.STATE_ON:
			carrier.btStatus = (BtStatus.BT_ON);
			break;

		case BluetoothAdapter.STATE_TURNING_ON:
			carrier.btStatus = (BtStatus.BT_TURNING_ON);
			break;

		case BluetoothAdapter.STATE_TURNING_OFF:
			carrier.btStatus = (BtStatus.BT_TURNING_OFF);
			break;

		default:
			carrier.btStatus = (BtStatus.BT_UNKNOWN);
			break;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService("connectivity");
		// Sync follows the background data setting.
		if (cm.getBackgroundDataSetting()) {
			carrier.syncStatus = (SyncStatus.SYNC_ON);
		} else {
			carrier.syncStatus = (SyncStatus.SYNC_OFF);
		}

		boolean enabled = android.provider.Settings.Secure
				.isLocationProviderEnabled(context.getContentResolver(),
						LocationManager.GPS_PROVIDER);
		if (enabled) {
			carrier.gpsStatus = (GpsStatus.GPS_ON);
		} else {

			carrier.gpsStatus = (GpsStatus.GPS_OFF);
		}

		// Same bands as case 6 of updateStatus, but state.brightness is not updated here.
		BrightnessStatus s;
		int level = powerHelper.getSpeed();
		if (level == -1) {
			s = Carrier.BrightnessStatus.BR_AUTO;
		} else if (level <= 25) {
			s = Carrier.BrightnessStatus.BR_LOW;
		} else if (level <= 50) {
			s = Carrier.BrightnessStatus.BR_MID;
		} else if (level <= 75) {
			s = Carrier.BrightnessStatus.BR_HIGH;
		} else {
			s = Carrier.BrightnessStatus.BR_FULL;
		}
		carrier.brightnessStatus = (s);

		carrier.started = (powerHelper.isStarted());
		carrier.running = (powerHelper.isRunning());
		carrier.wifiOnly = (powerHelper.isWifiOnly());
		carrier.complete = (powerHelper.isComplete());
		carrier.cancelled = (powerHelper.isCancelled());
		carrier.networkAvailable = (powerHelper.isNetworkAvailable());
		// Same choice as case 13 of updateStatus, but without the full-charge adjustment.
		if (carrier.batteryInfo == null || carrier.batteryInfo.chargeStatus == null
				|| carrier.batteryInfo.chargeStatus == BatteryInfo.ChargeStatus.CHARGING) {
			carrier.estimatedTime = (long) batteryReader.estimateChargeMinutes();
		} else {
			carrier.estimatedTime = (state.estimateTime());
		}
		return carrier;
	}

	@Override
	public void requestUpdate(int index) {
		updateStatus(index);
	}

	/**
	 * True only when the download state is finished, not cancelled, and getMaxRetries is exactly
	 * 1.
	 */
	boolean isNetworkConnected(Context context) {
		DownloadState downloadState = DownloadStateFactory.getState(context);

		return (downloadState.isFinished() && !downloadState.isCancelled() && downloadState
				.getMaxRetries() == 1);
	}

	@Override
	public ChargeEstimator getBatteryReader() {
		return batteryReader;
	}

	@Override
	public Updater getUpdater() {
		return this;
	}

	@Override
	public void update() {
		Carrier carrier = collectCarrierStatus();
		if (carrier != null && carrierCallback != null) {
			carrierCallback.onCarrierChanged(carrier);
		}
	}
}
