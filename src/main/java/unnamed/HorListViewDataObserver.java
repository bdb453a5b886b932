/*
 * Keeps a HorListView in step with its adapter. A data change sets the list's changed flag under
 * the list's lock, and an invalidation resets the list; both then redraw and request a new layout.
 */
package unnamed;

import android.database.DataSetObserver;

import com.qihoo360.mobilesafe.netmgr.view.HorListView;

/**
 * 水平ListView列表的数据观察者
 * 
 * 
 */
public class HorListViewDataObserver extends DataSetObserver {

	
	/* 待监听的水平ListView列表视图控件 */
	final HorListView listView;
	
	
	/**
	 * 构造函数
	 * @param l	待监听的水平ListView列表视图控件
	 */
	public HorListViewDataObserver(HorListView l)
	{
		this.listView = l;
	}
	
	
	@Override
	/**
	 * 列表视图控件数据发生改变的回调函数
	 */
	public void onChanged() 
	{
		synchronized(listView) 
		{
			HorListView.setDataChanged(this.listView, true);
		}
		
		listView.invalidate();
		listView.requestLayout();
	}
	

	@Override
	/**
	 * 列表视图控件数据失效的回调函数
	 */
	public void onInvalidated() {
		HorListView.reset(this.listView);
		listView.invalidate();
		listView.requestLayout();
	}

}
