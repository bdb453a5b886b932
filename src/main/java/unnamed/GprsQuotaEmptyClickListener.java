/*
 * Click listener for the empty-quota layout: any click asks the layout's host activity to open the
 * NetMgrQuotaRegister page, passing that same activity as the starting context.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;
import com.qihoo360.mobilesafe.netmgr.view.LayoutGprsQuotaEmpty;

/**
 * 数据套餐额度为空的点击监听器
 * 
 * 
 */
public class GprsQuotaEmptyClickListener implements View.OnClickListener {
	
	
	/* 待监听的数据套餐额度为空视图控件 */
	final LayoutGprsQuotaEmpty emptyLayout;
	
	
	/**
	 * 构造函数
	 * @param e	待监听的数据套餐额度为空视图控件
	 */
	public GprsQuotaEmptyClickListener(LayoutGprsQuotaEmpty e)
	{
		this.emptyLayout = e;
	}
	
	
	@Override
	public void onClick(View v) 
	{
		LayoutGprsQuotaEmpty.getHostActivity(this.emptyLayout).startPage(LayoutGprsQuotaEmpty.getHostActivity(this.emptyLayout), NetMgrQuotaRegister.class);
	}
}
