/*
 * Click listener for the cancel choice of the stop-monitoring dialog: it only dismisses the given
 * PadDialog and changes no traffic state.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.view.LayoutWifi;

/**
 * WiFi环境取消停止使用流量监控的点击监听器
 * 
 * 
 */
public class WifiDismissClickListener implements View.OnClickListener {

	
	/* 封装了Wifi信息的视图控件 */
	final LayoutWifi wifi;
	
	/* 重设停止流量监控的对话框 */
	final PadDialog dialog;
	
	/**
	 * 构造函数
	 * @param w	封装了Wifi信息的视图控件
	 * @param d	重设停止流量监控的对话框
	 */
	public WifiDismissClickListener(LayoutWifi w, PadDialog d)
	{
		this.wifi = w;
		this.dialog = d;
	}
	

	@Override
	public void onClick(View v) 
	{
		this.dialog.dismiss();
	}
}
