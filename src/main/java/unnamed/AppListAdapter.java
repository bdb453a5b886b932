/*
 * Adapts a list of AppInfo4 items to rows of a list view. getView inflates the row layout only
 * when no recycled view is given, keeps the child views in an AppViewHolder stored as the view's
 * tag, and then rebinds every field from the item at that position. The selection helpers read
 * each item's selected flag in the list last passed to setItems. sortItems reorders that same list
 * in place with AppNameComparator.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppListAdapter extends BaseAdapter{

	final SoftMgrApk app;
	private IconLoader iconLoader = null;
	private ArrayList<AppInfo4> items = null;
	private Drawable defaultIcon = null;
	
	private Context context;
	
	private final Comparator<AppInfo4> comparator = new AppNameComparator(this);
	
	public AppListAdapter(SoftMgrApk app, Context context)
	{
		this.app = app ;
		this.context = context;
		iconLoader = new IconLoader(this.context);
	}

	@Override
	public int getCount() {
		// No list yet counts as zero rows, so the view shows nothing until setItems is called.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the item's id when position is in range; otherwise it returns the position
		// itself, e.g. position 5 with three items gives 5.
		return (position < items.size()) ? items.get(position).id : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	AppViewHolder holder;
	
	// A recycled view already carries its holder in the tag, so the findViewById lookups run once
	// per inflated row.
	if (convertView == null) {
		convertView = LayoutInflater.from(context)
							.inflate(R.layout.apps_apk_file_info, null);
					
		holder = new AppViewHolder(this);
		holder.iconView = (ImageView)convertView.findViewById(R.id.app_uninstall_icon);
		
	
		holder.nameView = (TextView)convertView.findViewById(R.id.app_uninstall_name);
		
		holder.versionView = (TextView)convertView.findViewById(R.id.app_uninstall_version);
		holder.memView = (TextView)convertView.findViewById(R.id.app_uninstall_mem);
		holder.installStateView = (ImageView)convertView.findViewById(R.id.app_install_state); 
		holder.checkBox = (CheckBox)convertView.findViewById(R.id.app_uninstall_chk);
		holder.selectView = (ImageView) convertView.findViewById(R.id.app_uninstall_select);
		
		holder.versionCompareView = (TextView) convertView.findViewById(R.id.app_install_vasionconpaer);
	
		holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.app_uninstall_content);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();

        // Row height is 16% of the screen height, truncated to int: a 1280-pixel screen gives 204.
        layoutParams.height = (int)( ScreenUtil.getScreenHeight(context) *0.16 );
        holder.contentLayout.setLayoutParams(layoutParams);	
		
		convertView.setTag(holder);
	} else {
		holder = (AppViewHolder)convertView.getTag();
	}

	// Every field is rebound here because a recycled row still shows the previous item's values.
	final AppInfo4 info = items.get(position);
	holder.appInfo = info;
	holder.nameView.setText((info.name).trim());
	
	// A null icon falls back to the icon_default drawable.
	defaultIcon = iconLoader.loadIcon(info);
	if( defaultIcon != null )
	{
		holder.iconView.setImageDrawable(defaultIcon);
	}
	else
	{
		holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
	}
	holder.versionView.setText(app.getResources().getString(R.string.software_app_version, info.versionName));
	holder.memView.setText(SoftMgrApk.formatSize(context,info.size));
	holder.checkBox.setChecked(info.selected);
	
	// A language string ending in "en" selects the English badge images; a null or empty string
	// keeps the default images.
	String nowLangauages = CmdUtils.getLanguage(app.getApplicationContext());
	boolean isEnglish = false;
	if(!TextUtils.isEmpty(nowLangauages))
	{
		if( nowLangauages.endsWith("en"))
		{
			isEnglish = true;
		}
	}
	// 设置选择状态
	if( info.selected )
	{
		holder.selectView.setImageResource( R.drawable.sysclear_process_list_select );
	}
	else
	{
		holder.selectView.setImageResource( R.drawable.sysclear_process_list_unselect );
	}
	// 设置安装状态
	if( info.state == 3 )
	{
		// Reached only for state 3; any other state takes the not-installed images below, chosen
		// by the same language test.
		if( isEnglish )
		{
			holder.installStateView.setImageResource( R.drawable.software_app_installed_en );
		}
		else
			holder.installStateView.setImageResource( R.drawable.software_app_installed );
	}
	else
	{
		if(isEnglish )
			holder.installStateView.setImageResource( R.drawable.software_app_installed_no_en );
		else
			holder.installStateView.setImageResource( R.drawable.software_app_installed_no );
	}
	// 设置版本状态
	if( info.state == 1 )
	{
		// Only states 1 and 2 show version text; every other state hides the view with GONE so it
		// takes no space.
		holder.versionCompareView.setVisibility( View.VISIBLE );
		holder.versionCompareView.setText( R.string.software_apk_new_version );
	}
	else if( info.state == 2 )
	{
		holder.versionCompareView.setVisibility( View.VISIBLE );
		holder.versionCompareView.setText( R.string.software_apk_old_version );
	}
	else
	{
		holder.versionCompareView.setVisibility( View.GONE );
	}
	
	return convertView;
	}

	/**
	 * The adapter holds the caller's list itself, so later changes to it show on the next getView.
	 */
	public void setItems(ArrayList<AppInfo4> items) {
		this.items = items;
	}

	public ArrayList<AppInfo4> getSelectedItems() {
		// Returns null when no list is set, but an empty list when the list has no selected item.
		if (items == null) return null;
		ArrayList<AppInfo4> selected = new ArrayList<AppInfo4>();
		for (AppInfo4 i : items) {
			if (i.selected) {
				selected.add(i);
			}
		}
		
		return selected;
	}

	/**
	 * Returns the first selected item in list order, or null when none is selected.
	 */
	public AppInfo4 getFirstSelectedItem() {
		for (AppInfo4 i : items) {
			if (i.selected) {
				return i;
			}
		}
		return null;
	}

	public AppInfo4 getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * An empty list counts as all selected.
	 */
	public boolean isAllSelected() {
		for (AppInfo4 i : items) {
			if (!i.selected) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sorts in place, so getView positions follow the new order.
	 */
	public void sortItems() {
		Collections.sort(items, comparator);
	}
}
