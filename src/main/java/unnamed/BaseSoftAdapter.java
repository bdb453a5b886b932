/*
 * Shared base for the soft-center grid adapters. It keeps items in a LinkedHashMap plus a parallel
 * key list, so a grid position maps to the entry at that place in insertion order. It registers
 * itself as the grid's scroll listener and pauses the image loader and the subclass-supplied
 * AppLoader while the grid moves. Subclasses render the cells, while the base routes
 * download-button clicks to SoftCenter calls by apkStatus and picks the button label the same way.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class BaseSoftAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private LinkedHashMap data;
	
	private Context context;
	
	private SoftCenter softCenter;
	
	private AbsListView listView;
	
	protected ImageLoader thumbCache;

	protected AppLoader loader;
	
	private LinkedList keys;

	private ServiceClient listener;
	
	public BaseSoftAdapter(Context v, AbsListView k){
		// The Context passed in must be the SoftCenter activity itself, or this cast throws
		// ClassCastException.
		softCenter = (SoftCenter)v;
		context=v.getApplicationContext();
		new ThumbCacheParams("thumbs").setMemorySizePercent(context, 0.2F);
		thumbCache = ImageLoader.getInstance(context);
		listView = k;
		// This replaces any scroll listener already set on the grid.
		listView.setOnScrollListener(this);
	}
	
	public void setListener(ServiceClient l) {
		listener = l;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			thumbCache.setPaused(false);
			if(loader!=null){
				loader.setPaused(false);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			thumbCache.setPaused(true);
			if(loader!=null){
				loader.setPaused(true);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			thumbCache.setPaused(true);
			if(loader!=null){
				loader.setPaused(true);
			}
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}
	
	/**
	 * A null map is ignored and the previous data stays. The key list is rebuilt in the map's
	 * iteration order, so for keys a, b, c inserted in that order, position 1 reads b.
	 */
	public void setData(LinkedHashMap data2) {
		if(data2 != null){
			data = data2;
			if(keys==null){
				keys = new LinkedList();
			}else{
				keys.clear();
			}
			
			for(Object key : data.keySet()){
				keys.add(key);
			}
			
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// The count is zero until setData has been given a map.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// This relies on setData having filled both keys and data, and position must be below
		// getCount.
		return data.get(keys.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	// Dispatches a download button click according to the item's apk status
	protected void handleButtonAction(Button downButton, AppItem item, int action) {
		
		// Statuses 1, 3, 4, 8 and any value not listed, including 7, go to dispatchPackageAction
		// with the caller's action code. Status 2 passes the item id to handlePageRequest, 5
		// passes the item to handleAppAction, and 6 passes the package name to handleQuery.
		int status = item.apkStatus;
		
		if(status == 1){
			softCenter.dispatchPackageAction(item, action);
			
		}else if(status == 2){
			softCenter.handlePageRequest(item.id);
			
		}else if(status == 4){
			softCenter.dispatchPackageAction(item, action);
			
		}else if(status == 5){
			softCenter.handleAppAction(item);
			
		}else if(status == 6){
			
			softCenter.handleQuery(item.packageName);
			
		}else if(status == 3){
			softCenter.dispatchPackageAction(item, action);
			
		}else if(status == 8){
			softCenter.dispatchPackageAction(item, action);
			
		}else{
			softCenter.dispatchPackageAction(item, action);
		}
	}
	
	protected void setButtonText(Button downButton, int status) {
		// Each status picks one string resource. Status 1 and any unlisted value share the same
		// initial label, so an unknown status still shows text.
		if(status == 1){
			downButton.setText(context.getString(R.string.software_recommend_app_button_state_init));
			
		}else if(status == 2){
			downButton.setText(context.getString(R.string.software_upgrade_pause));
			
		}else if(status == 4){
			downButton.setText(context.getString(R.string.software_upgrade_continue));
			
		}else if(status == 5){
			downButton.setText(context.getString(R.string.soft_center_btn_group_install_ongoing));
			
		}else if(status == 7){
			downButton.setText(context.getString(R.string.software_recommend_app_button_state_install_via_root));
			
		}else if(status == 6){
			downButton.setText(context.getString(R.string.software_app_upgrade_open));

		}else if(status == 3){
			downButton.setText(context.getString(R.string.software_upgrade_try_again));//重试

		}else if(status == 8){
			downButton.setText(context.getString(R.string.software_app_upgrade));
			
		}else{
			downButton.setText(context.getString(R.string.software_recommend_app_button_state_init));
			
		}
	}

}
