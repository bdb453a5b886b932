/*
 * Cache for one row of the views found in soft_down_task_list_item. SoftDownTaskAdapter.getView
 * stores it as the row view's tag, so recycled rows skip findViewById. Its view fields are set
 * once when the row is inflated and their contents are rebound on each getView.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.view.SoftDownItemProgress;

public class ViewHolder2 {
	
	final SoftDownTaskAdapter adapter;
	
	public ViewHolder2(SoftDownTaskAdapter adapter){
		this.adapter = adapter;
	}
	
	RelativeLayout parentLayout;
	
	LinearLayout stateLayout;
	ImageView stateIcon;
	TextView stateTitle;
	
	/**
	 * The slide-in menu; getView compares its visibility with the row's checked flag.
	 */
	LinearLayout stateMenu;
	TextView menuDeleteButton;
	TextView menuDetailButton;
	
	ImageView appIcon;
	LinearLayout iconTextLayout;
	TextView iconName;
	TextView downSpeedText;
	TextView iconDescText;
	TextView iconMemText;
	SoftDownItemProgress progressBar;
	
}
