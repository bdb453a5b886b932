/*
 * Handles the confirm click of the stop-monitoring dialog. It closes the dialog, broadcasts the
 * traffic service's stop action and collects app traffic once more. It then wipes the stored
 * traffic baselines and resets TrafficManager. Two seconds later, it triggers the traffic service
 * again on the Wi-Fi layout.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.qihoo360.mobilesafe.netmgr.view.LayoutWifi;

/**
 * WiFi环境重设停止使用流量监控的点击监听器
 * 
 * 
 */
public class WifiStopClickListener implements View.OnClickListener {
	
	
	/* 封装了Wifi信息的视图控件 */
	final LayoutWifi wifi;
	
	/* 重设停止流量监控的对话框 */
	final PadDialog dialog;
	
	/**
	 * 构造函数
	 * @param w	封装了Wifi信息的视图控件
	 * @param d	重设停止流量监控的对话框
	 */
	public WifiStopClickListener(LayoutWifi w, PadDialog d)
	{
		this.wifi = w;
		this.dialog = d;
	}
	

	@Override
	public void onClick(View v) 
	{
		this.dialog.dismiss();
		SizeFormatter.isDisabled = false;
		
		Intent broadcast = new Intent("com.qihoo360.mobilesafe.service.NetTrafficService.ACTION_STOP");
		// sendBroadcastSync runs the matching local receivers before returning, so the stop is
		// handled before traffic is collected.
		LocalBroadcastManager.getInstance(LayoutWifi.getContext(this.wifi)).sendBroadcastSync(broadcast);
		
		AppTrafficCollector collector = AppTrafficCollector.getInstance(LayoutWifi.getContext(this.wifi));
		collector.collectAppTraffic();
		
		// Removes the first-use markers and the rx/tx base values for mobile and Wi-Fi.
		TrafficPrefs.removePref(LayoutWifi.getContext(this.wifi), "com.qihoo360.nettraffic.first_mobile");
		TrafficPrefs.removePref(LayoutWifi.getContext(this.wifi), "com.qihoo360.nettraffic.first_wifi");
		TrafficPrefs.removePref(LayoutWifi.getContext(this.wifi), "com.qihoo360.nettraffic.mobile_base_rx");
		TrafficPrefs.removePref(LayoutWifi.getContext(this.wifi), "com.qihoo360.nettraffic.mobile_base_tx");
		TrafficPrefs.removePref(LayoutWifi.getContext(this.wifi), "com.qihoo360.nettraffic.wifi_base_rx");
		TrafficPrefs.removePref(LayoutWifi.getContext(this.wifi), "com.qihoo360.nettraffic.wifi_base_tx");

		TrafficManager.getInstance(LayoutWifi.getContext(this.wifi)).reset();
		// Posted through the layout's handler with a 2000 ms delay rather than run inline.
		LayoutWifi.getHandler(this.wifi).postDelayed(new WifiHideRunnable(this), 2 * 1000);
	}
}
