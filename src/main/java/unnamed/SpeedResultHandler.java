/*
 * Handler that drives a LayoutSpeedResult from messages. Code 1 is dispatched further on arg1, and
 * code 2 resets the layout's timer value to its stored start value; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.netmgr.view.LayoutSpeedResult;
import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

/**
 * 结果的处理器
 * 
 * 
 */
public class SpeedResultHandler extends Handler {

	
	/* 封装了测速结果的显示视图控件 */
	final LayoutSpeedResult layout;
	
	
	/**
	 * 构造函数
	 * @param l	封装了测速结果的显示视图控件
	 */
	private SpeedResultHandler(LayoutSpeedResult l)
	{
		this.layout = l;
	}
	
	
	/**
	 * 构造函数
	 * @param l	封装了测速结果的显示视图控件
	 * @param token	仅用于区分构造函数
	 */
	public SpeedResultHandler(LayoutSpeedResult l, SpeedResultToken token)
	{
		this(l);
	}
	

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			{
				this.handleArgMessage(msg);
			}
			break;
		
		case 2:
			{
				LayoutSpeedResult.setTimerValue(this.layout, LayoutSpeedResult.getTimerStart(this.layout));
			}
			break;

		default:
			break;
		}
	}
	

	/**
	 * 处理Message的arg1分类
	 * @param msg	Message实例
	 */
	private void handleArgMessage(Message msg)
	{
		// arg1 3 refreshes the layout's adapter. arg1 4 switches state: with arg2 3, it first
		// cancels the download under the "client_name_recommend" tag and passes the current timer
		// value to state 2; otherwise it enters state 1 with 0.
		switch (msg.arg1)
		{
		case 3:
			{
				LayoutSpeedResult.getAdapter(this.layout).notifyDataSetChanged();
			}
			break;
			
		case 4:
			{
				if (3 == msg.arg2)
				{
					DownloadAndInstallService.cancelDownload(LayoutSpeedResult.getContext(this.layout), "client_name_recommend");
					LayoutSpeedResult.switchState(this.layout, 2, LayoutSpeedResult.getTimerValue(this.layout));
				} else {
					LayoutSpeedResult.switchState(this.layout, 1, 0L);
				}
			}
			break;
		
		default:
			break;
		}
	}
}
