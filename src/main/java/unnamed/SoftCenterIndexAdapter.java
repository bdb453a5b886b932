/*
 * Grid adapter for index tabs that shows the TabConfig entries of a LinkedHashMap in insertion
 * order through a parallel key list. Each entry is shown in a SoftCenterPagerIndexLayoutParent
 * view that is created once and then recycled with new data.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe.softmgr.view.index.SoftCenterPagerIndexLayoutParent;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SoftCenterIndexAdapter extends BaseAdapter {

	private LinkedList keys = null;
	
	private LinkedHashMap data;
	private SoftCenter softCenter;
	private Context appContext;
	private GridView gridView;
	
	public SoftCenterIndexAdapter(SoftCenter softCenter, GridView gridView) {
		this.softCenter = softCenter;
		appContext = softCenter.getApplicationContext();
		this.gridView = gridView;
	}
	
	public void setData(LinkedHashMap data) {
		if (data != null) {
			this.data = data;
			// A fresh key list is built on each call, so the positions follow the map just passed
			// in.
			keys = new LinkedList();
			for (Object key : this.data.keySet()) {
				keys.add(key);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(keys.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled view came from this adapter. Layout params are set only
		// when a view is created.
		SoftCenterPagerIndexLayoutParent view = (SoftCenterPagerIndexLayoutParent) convertView;
		if (convertView == null) {
			view = new SoftCenterPagerIndexLayoutParent(softCenter,gridView);
			view.setLayoutParams(createLayoutParams());
		}
		
		TabConfig bean = (TabConfig) getItem(position);
		
		view.setData(bean);
		return view;
	}
	
	private AbsListView.LayoutParams createLayoutParams() {
		
		// This is the same sizing as the app cells: the screen width divided by 3, then by 1.85,
		// giving 230 px of height on a 1280 px screen.
		double width = ScreenUtil.getScreenWidth(appContext)/3.0;
		
		return new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,(int)(width/1.85));
	}

}
