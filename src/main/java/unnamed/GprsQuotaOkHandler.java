/*
 * Handler that pushes TrafficRecord updates into a quota-OK layout; it is built through the public
 * constructor, whose listener argument only selects that overload.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.netmgr.view.LayoutGprsQuotaOk;

/**
 * 数据套餐正常使用信息处理器
 * 
 * 
 */
public class GprsQuotaOkHandler extends Handler {
	
	
	/* 被处理的封装了数据套餐正常使用信息的显示视图控件 */
	final LayoutGprsQuotaOk okLayout;
	
	
	/**
	 * 构造函数
	 * @param o	封装了数据套餐正常使用信息的显示视图控件
	 */
	private GprsQuotaOkHandler(LayoutGprsQuotaOk o)
	{
		this.okLayout = o;
	}
	
	
	/**
	 * 构造函数
	 * @param o	封装了数据套餐正常使用信息的显示视图控件
	 * @param marker	仅用于区分构造函数
	 */
	public GprsQuotaOkHandler(LayoutGprsQuotaOk o, GprsQuotaOkClickListener marker)
	{
		this(o);
	}
	
	
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		TrafficRecord record = (TrafficRecord)msg.obj;
		// msg.obj must be a TrafficRecord. Its type is passed both as is and as text with "%"
		// appended, so 42 becomes "42%".
		LayoutGprsQuotaOk.updateQuota(this.okLayout, record.id, record.type, String.valueOf(record.type) + "%");
	}
}
