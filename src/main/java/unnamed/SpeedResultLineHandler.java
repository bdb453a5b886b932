/*
 * Applies line-view updates from messages. Code 0 moves the line to the Float x in obj, code 1
 * passes arg1 and the SpeedValue in obj to setValue, and code 2 hides the line; other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.netmgr.view.SpeedResultLineView;

/**
 * 动画线的处理器
 * 
 * 
 */
public class SpeedResultLineHandler extends Handler {
	
	
	/**
	 * 待处理消息的测速结果线视图控件
	 */
	final SpeedResultLineView view;
	
	
	/**
	 * 构造函数
	 * @param v	待处理消息的测速结果线视图控件
	 */
	public SpeedResultLineHandler(SpeedResultLineView v)
	{
		this.view = v;
	}
	

	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what)
		{
		case 0:
			{
				SpeedResultLineView.updateLinePosition(this.view, (Float)msg.obj);
			}
			break;
			
		case 1:
			{
				this.view.setValue(msg.arg1, (SpeedValue)msg.obj);
			}
			break;
			
		case 2:
			{
				SpeedResultLineView.hideLine(this.view);
			}
			break;
		}
	}
}
