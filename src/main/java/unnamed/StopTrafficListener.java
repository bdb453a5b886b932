/*
 * Confirm action that resets traffic tracking. It dismisses the dialog, clears
 * SizeFormatter.isDisabled and sends the NetTrafficService stop action over the local broadcast
 * manager. It then collects app traffic, removes six traffic preferences and resets
 * TrafficManager, and after two seconds runs DelayedRestartTask to call NetMgrSettings.afterReset.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;

public class StopTrafficListener implements android.view.View.OnClickListener {

	final NetMgrSettings settings;
	final PadDialog dialog;

	public StopTrafficListener(NetMgrSettings _this, PadDialog dialog) {
		this.settings = _this;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		SizeFormatter.isDisabled = false;
		// sendBroadcastSync runs the matching local receivers before it returns, so they finish
		// before traffic is collected and the preferences are removed.
		LocalBroadcastManager.getInstance(NetMgrSettings.getContext(settings))
				.sendBroadcastSync(
						new Intent(
								"com.qihoo360.mobilesafe.service.NetTrafficService.ACTION_STOP"));
		AppTrafficCollector.getInstance(NetMgrSettings.getContext(settings)).collectAppTraffic();
		// The first-sample keys and the base rx/tx keys are removed for both mobile and wifi.
		TrafficPrefs.removePref(NetMgrSettings.getContext(settings), "com.qihoo360.nettraffic.first_mobile");
		TrafficPrefs.removePref(NetMgrSettings.getContext(settings), "com.qihoo360.nettraffic.first_wifi");
		TrafficPrefs.removePref(NetMgrSettings.getContext(settings), "com.qihoo360.nettraffic.mobile_base_rx");
		TrafficPrefs.removePref(NetMgrSettings.getContext(settings), "com.qihoo360.nettraffic.mobile_base_tx");
		TrafficPrefs.removePref(NetMgrSettings.getContext(settings), "com.qihoo360.nettraffic.wifi_base_rx");
		TrafficPrefs.removePref(NetMgrSettings.getContext(settings), "com.qihoo360.nettraffic.wifi_base_tx");
		TrafficManager.getInstance(NetMgrSettings.getContext(settings)).reset();
		// The task is posted on the settings handler, so afterReset runs on that handler's thread
		// after 2000 ms.
		NetMgrSettings.getHandler(settings).postDelayed(new DelayedRestartTask(this),
				2000L);
	}
}
