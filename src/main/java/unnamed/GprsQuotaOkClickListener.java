/*
 * Click listener that forwards any click on a quota-OK layout to that layout's callback as
 * onQuotaClick; the clicked view itself is not consulted.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.view.LayoutGprsQuotaOk;

/**
 * 数据套餐正常使用信息点击监听器
 * 
 * 
 */
public class GprsQuotaOkClickListener implements View.OnClickListener {
	
	
	/* 待监听的封装了数据套餐正常使用信息被点击时的调用视图控件 */
	final LayoutGprsQuotaOk okLayout;
	
	
	/**
	 * 构造函数
	 * @param o	待监听的封装了数据套餐正常使用信息被点击时的调用视图控件
	 */
	public GprsQuotaOkClickListener(LayoutGprsQuotaOk o)
	{
		this.okLayout = o;
	}
	
	
	@Override
	public void onClick(View v) 
	{
		LayoutGprsQuotaOk.getCallback(this.okLayout).onQuotaClick();
	}
}
