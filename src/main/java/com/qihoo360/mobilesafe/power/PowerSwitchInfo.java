package com.qihoo360.mobilesafe.power;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier;
import com.qihoo360.mobilesafe.power.view.PowerIconItem;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BtStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.NetworkStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.WifiStatus;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.BatteryCallback;
import unnamed.DismissClickListener;
import unnamed.ModeLimitWarningClickListener;
import unnamed.PadDialog;
import unnamed.PowerMode;
import unnamed.PowerStateManager;
import unnamed.PowerSwitchHandler;
import unnamed.ScreenSwitchClickListener;
import unnamed.SwitchStateListener;
import unnamed.TrafficPrefs;

/**
 * The power area's entry screen, opened from the battery disk: the battery level and one row per
 * device switch. PowerStateManager reports each switch; the reports reach the rows through
 * PowerSwitchHandler on the main thread, and a tap on a row asks PowerStateManager to switch it.
 */
public class PowerSwitchInfo extends PadScrollActivity implements SwitchStateListener, BatteryCallback,
		View.OnClickListener, DialogInterface.OnDismissListener {

	private PowerStateManager manager;
	private BatteryCallback serviceCallback;
	private Handler handler;

	private TextView batteryView;
	private TextView wifiView;
	private TextView networkView;
	private TextView signalView;
	private TextView gpsView;
	private TextView syncView;
	private TextView bluetoothView;
	private TextView airplaneView;
	private TextView vibrateView;
	private TextView ringerView;
	private TextView brightnessView;
	private TextView timeoutView;

	public static Context getContext(PowerSwitchInfo info) {
		return info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_switch_info);
		addTitle((ViewGroup) findViewById(R.id.power_switchinfo_root), "PowerSwitchInfo");
		setTitle(getString(R.string.power_switchinfo_title));
		batteryView = (TextView) findViewById(R.id.power_switchinfo_battery);
		wifiView = row(R.id.power_switchinfo_wifi);
		networkView = row(R.id.power_switchinfo_network);
		signalView = (TextView) findViewById(R.id.power_switchinfo_signal);
		gpsView = (TextView) findViewById(R.id.power_switchinfo_gps);
		syncView = row(R.id.power_switchinfo_sync);
		bluetoothView = row(R.id.power_switchinfo_bluetooth);
		airplaneView = row(R.id.power_switchinfo_airplane);
		vibrateView = row(R.id.power_switchinfo_vibrate);
		ringerView = (TextView) findViewById(R.id.power_switchinfo_ringer);
		brightnessView = row(R.id.power_switchinfo_brightness);
		timeoutView = row(R.id.power_switchinfo_timeout);
		findViewById(R.id.power_switchinfo_mode_limit).setOnClickListener(this);
		findViewById(R.id.power_switchinfo_setting).setOnClickListener(this);

		handler = new PowerSwitchHandler(this);
		// SafeManageService runs the manager (the screen starts it when the service is not up yet);
		// the screen borrows its battery callback while open
		manager = PowerStateManager.getInstance();
		serviceCallback = manager.getCallback();
		// set before start or reload, which hand over the first full snapshot
		manager.setStatusListener(this);
		manager.setCallback(this);
		if (manager.isStarted()) {
			manager.reload();
		} else {
			manager.start(getApplicationContext());
		}
	}

	private TextView row(int id) {
		TextView view = (TextView) findViewById(id);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		manager.setStatusListener(null);
		manager.setCallback(serviceCallback);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.power_switchinfo_wifi) {
			manager.toggleWifi();
		} else if (id == R.id.power_switchinfo_network) {
			manager.toggleGprs();
		} else if (id == R.id.power_switchinfo_sync) {
			manager.toggleSync();
		} else if (id == R.id.power_switchinfo_bluetooth) {
			manager.toggleBluetooth();
		} else if (id == R.id.power_switchinfo_airplane) {
			manager.openAirplaneSettings();
		} else if (id == R.id.power_switchinfo_vibrate) {
			manager.openWirelessSettings();
		} else if (id == R.id.power_switchinfo_brightness) {
			manager.toggleBrightness();
		} else if (id == R.id.power_switchinfo_timeout) {
			manager.cycleScreenTimeout();
		} else if (id == R.id.power_switchinfo_mode_limit) {
			showModeLimitWarning();
		} else if (id == R.id.power_switchinfo_setting) {
			startActivity(new Intent(this, PowerSetting.class));
		}
	}

	/**
	 * The limit mode turns most switches off, so it asks first, unless the user ticked "don't ask
	 * again" (mode_limit_warning false).
	 */
	private void showModeLimitWarning() {
		if (!TrafficPrefs.getBooleanPref(this, "mode_limit_warning", true)) {
			manager.applySwitchInfo(getApplicationContext(), new PowerMode(1), 2);
			onDismiss(null);
			return;
		}
		PadDialog dialog = new PadDialog(this);
		dialog.setTitle(R.string.power_switchinfo_mode_limit);
		View content = getLayoutInflater().inflate(R.layout.power_switch_mode_limit_warning, null);
		ImageView check = (ImageView) content.findViewById(R.id.power_switchinfo_mode_limit_check);
		check.setOnClickListener(new ScreenSwitchClickListener(this, check));
		dialog.addCenteredView(content);
		dialog.addButtons(2, this);
		dialog.setButtonTextRes(0, R.string.power_switchinfo_ok);
		dialog.setButtonTextRes(1, R.string.power_switchinfo_cancel);
		dialog.setButtonListener(0, new ModeLimitWarningClickListener(this, check, dialog));
		dialog.setButtonListener(1, new DismissClickListener(this, dialog));
		dialog.setOnDismissListener(this);
		dialog.showDialog();
	}

	/** The mode item flips to the saving icon once the limit mode (2) is on. */
	@Override
	public void onDismiss(DialogInterface dialog) {
		((PowerIconItem) findViewById(R.id.power_switchinfo_mode_limit)).switchIcon(manager.getMode(), null,
				manager.getMode() == 2 ? R.drawable.disk_power_manager_charging_icon : R.drawable.disk_power_manager_default);
	}

	private void send(int what, Object obj) {
		handler.obtainMessage(what, obj).sendToTarget();
	}

	private void send(int what, int arg1) {
		handler.obtainMessage(what, arg1, 0).sendToTarget();
	}

	private void show(TextView view, int label, boolean on) {
		view.setSelected(on);
		view.setText(getString(label) + ": " + getString(on ? R.string.power_switchinfo_on : R.string.power_switchinfo_off));
	}

	// ---- reports from PowerStateManager, handed to the main thread ----

	@Override
	public void onWifiChanged(Carrier carrier) {
		send(0, carrier.wifiStatus);
	}

	@Override
	public void onNetworkChanged(NetworkStatus status) {
		send(1, status);
	}

	@Override
	public void onMobileDataChanged(int state) {
		send(1, state == 1 ? NetworkStatus.NETWORK_ON : NetworkStatus.NETWORK_OFF);
	}

	@Override
	public void onScreenTimeoutChanged(int seconds) {
		send(11, seconds);
	}

	@Override
	public void onAirplaneModeChanged(Carrier carrier) {
		send(7, Boolean.valueOf(Boolean.TRUE.equals(carrier.cancelled)));
	}

	@Override
	public void onRingerModeChanged(Carrier carrier) {
		boolean vibrate = Boolean.TRUE.equals(carrier.running);
		send(8, Boolean.valueOf(vibrate));
		send(9, Boolean.TRUE.equals(carrier.started) ? AudioManager.RINGER_MODE_NORMAL
				: vibrate ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
	}

	@Override
	public void onBluetoothChanged(Carrier carrier) {
		send(6, carrier.btStatus);
	}

	@Override
	public void onGpsChanged(boolean on) {
		send(4, Boolean.valueOf(on));
	}

	@Override
	public void onSyncChanged(boolean on) {
		send(5, Boolean.valueOf(on));
	}

	@Override
	public void onBrightnessChanged(int percent) {
		send(10, percent);
	}

	@Override
	public void onBatteryChanged(Carrier carrier) {
		if (carrier != null && carrier.batteryInfo != null) {
			send(21, carrier.batteryInfo.level);
		}
	}

	@Override
	public void onKeepTimeChanged(long keepTime) {
	}

	// ---- row updates, called by PowerSwitchHandler ----

	public static void updateWifi(PowerSwitchInfo info, WifiStatus status) {
		info.show(info.wifiView, R.string.power_switchinfo_wifi,
				status == WifiStatus.WIFI_ON || status == WifiStatus.WIFI_TURNING_ON);
	}

	public static void updateNetwork(PowerSwitchInfo info, NetworkStatus status) {
		info.show(info.networkView, R.string.power_switchinfo_network,
				status == NetworkStatus.NETWORK_ON || status == NetworkStatus.NETWORK_TURNING_ON);
	}

	public static void updateNetworkState(PowerSwitchInfo info, NetworkInfo.State state) {
		info.show(info.networkView, R.string.power_switchinfo_network,
				state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
	}

	public static void updateSignalStrength(PowerSwitchInfo info, int strength) {
		info.signalView.setText(info.getString(R.string.power_switchinfo_signal, strength));
	}

	public static void updateGps(PowerSwitchInfo info, boolean on) {
		info.show(info.gpsView, R.string.power_switchinfo_gps, on);
	}

	public static void updateSync(PowerSwitchInfo info, boolean on) {
		info.show(info.syncView, R.string.power_switchinfo_sync, on);
	}

	public static void updateBluetooth(PowerSwitchInfo info, BtStatus status) {
		info.show(info.bluetoothView, R.string.power_switchinfo_bluetooth,
				status == BtStatus.BT_ON || status == BtStatus.BT_TURNING_ON);
	}

	public static void updateAirplaneMode(PowerSwitchInfo info, boolean on) {
		info.show(info.airplaneView, R.string.power_switchinfo_airplane, on);
	}

	public static void updateVibrate(PowerSwitchInfo info, boolean on) {
		info.show(info.vibrateView, R.string.power_switchinfo_vibrate, on);
	}

	public static void updateRingerMode(PowerSwitchInfo info, int ringerMode) {
		info.show(info.ringerView, R.string.power_switchinfo_ringer, ringerMode == AudioManager.RINGER_MODE_NORMAL);
	}

	/** Percent, -1 for automatic. */
	public static void updateBrightness(PowerSwitchInfo info, int percent) {
		info.brightnessView.setText(percent == -1 ? info.getString(R.string.power_switchinfo_brightness_auto)
				: info.getString(R.string.power_switchinfo_brightness, percent));
	}

	public static void updateScreenTimeout(PowerSwitchInfo info, int seconds) {
		info.timeoutView.setText(info.getString(R.string.power_switchinfo_timeout, seconds));
	}

	public static void updateBatteryLevel(PowerSwitchInfo info, int level) {
		info.batteryView.setText(info.getString(R.string.power_switchinfo_battery, level));
	}
}
