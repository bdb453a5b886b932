/*
 * List adapter for the necessary-apps pager: each position maps through keyList to a
 * SoftCenterPagerHolder in dataMap, and getView builds or reuses a SoftCenterPagerNecessaryChild,
 * sizes it for its item count and hands it the title and items. Heights come from
 * createLayoutParams, which lays items out three per row. keyList fixes the position order across
 * calls, since a HashMap's key order is not guaranteed.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerNecessary;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerNecessaryChild;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class SoftCenterPagerAdapter extends BaseAdapter {
        
	private SoftCenterPagerNecessary pager = null;
	private HashMap dataMap = null;
	private LinkedList keyList = null;
	private Context appContext;
	private SoftCenter center = null;
	/**
	 * The context is cast to SoftCenter, so it must be that activity; the second parameter,
	 * center, is stored as pager.
	 */
	public SoftCenterPagerAdapter(Context context, SoftCenterPagerNecessary center){
		this.center = (SoftCenter)context;
		this.pager = center;
		this.appContext=context.getApplicationContext();
	}
	
	/**
	 * A null map is ignored and triggers no refresh. keyList is rebuilt when the map's keys change;
	 * a later map with the same keys replaces dataMap but keeps the earlier key order.
	 */
	public void setData(HashMap map){
        if(map!=null){
            dataMap=map;
            if (keyList == null || keyList.size() != dataMap.size() || !keyList.containsAll(dataMap.keySet())) {
				keyList = new LinkedList();
				Iterator itr = dataMap.keySet().iterator();
				while (itr.hasNext()) {
					String title = (String) itr.next();
					keyList.add(title);
				}
			}
            notifyDataSetChanged();
        }
    }
	
	@Override
	public int getCount() {
		// Count follows dataMap, which stays null until the first non-null setData.
		return dataMap==null?0:dataMap.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Relies on keyList having been built from the same keys by setData.
		return dataMap==null?null:dataMap.get(keyList.get(arg0));
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup.LayoutParams child_lp = null;
		SoftCenterPagerHolder data = (SoftCenterPagerHolder) getItem(position);
		View pager_child_item = convertView;
		
		if (pager_child_item == null)
		{
			// A new child view is created only when there is nothing to recycle.
			pager_child_item = new SoftCenterPagerNecessaryChild(center , pager);
		} 
		
		SparseArray<String> child_paths = pager.dataManager.getItemsByName(data.title) ;
		// With no items for the title, one is assumed, so the child still gets a single row of
		// height.
		int item_count = 1 ;
		if(null != child_paths)
		{
			item_count = child_paths.size() ;
		}
		
		child_lp = createLayoutParams(item_count);
		pager_child_item.setLayoutParams(child_lp);
		
		((SoftCenterPagerNecessaryChild)pager_child_item).setData(data.title ,pager.dataManager.getItemsByName(data.title) ) ;
		return pager_child_item;
	}
	
	/**
	 * Row height is a third of the screen width divided by 1.85, plus half a row as top margin.
	 * E.g. width 720 gives 240 / 1.85 = 129; 7 items need 7 / 3 = 2 rows plus 1 for the remainder,
	 * so 129 × 3 + 64 = 451.
	 */
	private AbsListView.LayoutParams createLayoutParams(int childCount) {
		//每行3个item
		int pager_child_item_h = (int)((ScreenUtil.getScreenWidth(appContext) / 3D) /1.85D) ;
		int pager_child_item_count_min = 3 ;
		// A partial last row counts as a full row; 6 items give 0 extra rows, 7 give 1.
		int pager_child_item_supply_line = childCount % pager_child_item_count_min == 0 ? 0 : 1;
		
		//(每个item高度 * 行数 + 半个item高度)
		int pager_child_margin_top = (int)(pager_child_item_h * 0.5 );
		int pager_child_rowcount = childCount / pager_child_item_count_min + pager_child_item_supply_line ;  
		int pager_child_item_h_total = pager_child_item_h * pager_child_rowcount + pager_child_margin_top;
		AbsListView.LayoutParams child_lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,pager_child_item_h_total);
		return child_lp;
	}
}
