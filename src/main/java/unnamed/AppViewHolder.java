/*
 * Caches the child views of one list row so AppListAdapter.getView finds them once per inflated
 * row; appInfo is the item the row last showed.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppViewHolder {

	AppInfo4 appInfo;
	ImageView iconView;		//图标
	TextView nameView; 		//应用名
	TextView versionView;	//版本
	TextView memView; 		//内存
	ImageView installStateView; //APP安装状态
	CheckBox checkBox;
	ImageView selectView;  	//选择标志图标
	TextView versionCompareView;   //版本比较
	LinearLayout contentLayout;		//主要的地方，决定了每个item的高度，使得程序在不同的分辨率上高度自适应
	final AppListAdapter adapter;

	public AppViewHolder(AppListAdapter outer) {
		adapter = outer;
	}
}
