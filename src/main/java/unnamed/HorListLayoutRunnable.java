/*
 * Runnable whose only action is requestLayout on the given HorListView, so a relayout can be
 * posted for later instead of requested inline.
 */
package unnamed;

import com.qihoo360.mobilesafe.netmgr.view.HorListView;

/**
 * 水平ListView的重布局触发器
 * 
 * 
 */
public class HorListLayoutRunnable implements Runnable {

	
	/* 待触发重布局操作的视图控件 */
	final HorListView listView;
	
	
	/**
	 * 构造函数
	 * @param v	待触发重布局操作的视图控件
	 */
	public HorListLayoutRunnable(HorListView v)
	{
		this.listView = v;
	}
	
	
	@Override
	public void run() 
	{
		this.listView.requestLayout();
	}

}
