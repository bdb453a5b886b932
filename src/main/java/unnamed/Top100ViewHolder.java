package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Caches the views of one top-100 row so recycled rows skip findViewById. */
class Top100ViewHolder {

	public RelativeLayout parent;
	public TextView rank;
	public TextView model;
	public TextView cpuCoreNum;
	public TextView cpuMaxFreq;
	public TextView score;
	public ImageView rankImg;
	public ImageView dispatch;
	final Top100ListAdapter adapter;

	Top100ViewHolder(Top100ListAdapter top100listadapter) {
		super();
		adapter = top100listadapter;
	}
}
