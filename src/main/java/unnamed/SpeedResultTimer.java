/*
 * Per-second tick for a LayoutSpeedResult. Each call schedules message 2 on the layout's handler
 * one second later. It then switches the layout to state 1 if the timer value is below 5 (such as
 * 3), or otherwise displays the value (such as 8).
 */
package unnamed;

import com.qihoo360.mobilesafe.netmgr.view.LayoutSpeedResult;

/**
 * 时钟结果的处理器
 * 
 * 
 */
public class SpeedResultTimer implements SpeedResultListener {

	
	/* 封装了时钟结果的显示视图控件 */
	final LayoutSpeedResult layout;
	
	
	/**
	 * 构造函数
	 * @param l	封装了时钟结果的显示视图控件
	 */
	public SpeedResultTimer(LayoutSpeedResult l)
	{
		this.layout = l;
	}


	@Override
	/* 回调函数，每秒重新计时一次，计时值小于5时切换状态 */
	public void onTick() 
	{
		this.layout.handler.sendEmptyMessageDelayed(2, 1000L);
		
		LayoutSpeedResult.setTimerValue(this.layout, LayoutSpeedResult.getTimerValue(this.layout));
		if (LayoutSpeedResult.getTimerValue(this.layout) < 5L)
		{
			LayoutSpeedResult.switchState(this.layout, 1, LayoutSpeedResult.getTimerValue(this.layout));
		} else {
			LayoutSpeedResult.showTimer(this.layout, LayoutSpeedResult.getTimerValue(this.layout));
		}
	}
}
