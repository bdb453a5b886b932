/*
 * Grid adapter for necessary-app rows whose items come from its own SparseArray, so its getCount
 * and getItem ignore the base class's keyed map. Cells come from soft_center_pager_necessary_item
 * and store a NecessaryItemHolder in the tag. Every bind fills the label, rating, size, download
 * count and description directly, with "..." for missing values. Clicks reuse the base status
 * dispatch, and the icon goes through the shared image loader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe_mobilepad.R;

public class NecessaryItemAdapter extends BaseSoftAdapter {
	
	private Context context;
	private SoftCenter softCenter2;
	
	private SparseArray data;
	private LayoutInflater inflater;
	private SoftCenterDataManager listener2;
	PadScrollActivity activity;

	public NecessaryItemAdapter(Context context2, PadScrollActivity activity2, GridView k) {
		super(context2, k);
		// The Context must be the SoftCenter activity, as the base constructor also requires.
		softCenter2 = (SoftCenter)context2;
		context=context2.getApplicationContext();
		activity = activity2;
	}
	
	/**
	 * Null is ignored and the previous array stays in place.
	 */
	public void setData(SparseArray data2) {
		if(data2 != null){
			data = data2;
			notifyDataSetChanged();
		}
	}
	
	public void setListener(SoftCenterDataManager l) {
		listener2 = l;
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Position n reads the nth smallest key, because SparseArray keeps its keys in ascending
		// order. With keys 9, 2 and 5, position 0 reads key 2.
		return data == null ? null : data.get(data.keyAt(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final AppItem bean = (AppItem) getItem(position);
		
		NecessaryItemHolder holder = null;
		
		if(convertView == null){
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.soft_center_pager_necessary_item, null);
			
			double width = ScreenUtil.getScreenWidth(context)/3.0;
			// Row height is a third of the screen width divided by 1.85, which is 230 px on a 1280
			// px screen.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,(int)(width/1.85)));
			
			holder = new NecessaryItemHolder(this);
			
			holder.root = (LinearLayout) convertView.findViewById(R.id.id_sc_pager_necessary_item_root);
			holder.labelView = (TextView) convertView.findViewById(R.id.id_sc_necessary_label);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_sc_necessary_icon);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_sc_necessary_level);
			holder.button = (Button) convertView.findViewById(R.id.id_sc_necessary_down_btn);
			holder.sizeView = (TextView) convertView.findViewById(R.id.id_sc_necessary_size);
			holder.downloadTimesView = (TextView) convertView.findViewById(R.id.id_sc_necessary_download_times);
			holder.describeView = (TextView) convertView.findViewById(R.id.id_sc_game_describe);
			
			if (ScreenUtil.getScreenInches(context) < 8) {
				holder.describeView.setLines(2);
			} else {
				holder.describeView.setLines(3);
			}
		
			convertView.setTag(holder);
			
			// This cast needs the icon's parent to be a LinearLayout. The icon side is 25% of the
			// cell width, which is 106 px in the 1280 px example.
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)holder.icon.getLayoutParams();
			params.width=(int)(width*0.25);
			params.height=(int)(width*0.25);
			holder.icon.setLayoutParams(params);
			
		}else{
			holder = (NecessaryItemHolder)convertView.getTag();
		}
		if(holder != null){
			
			holder.root.setOnClickListener(new NecessaryDetailClickListener(this,bean));
			
			holder.button.setOnClickListener(new NecessaryButtonClickListener(this,holder,bean));
			
			setButtonText(holder.button,bean.apkStatus);
			
			holder.labelView.setText(bean.label);
			
			String score = String.valueOf(bean.score);
			// The score passes through its string form to become a float. Text that doesn't parse
			// as a number throws NumberFormatException.
			holder.ratingBar.setRating(Float.valueOf(score));
			
			long picksize = bean.totalSize;
			// A size or download count of 0 shows "..." instead of a formatted value.
			if(picksize == 0){
				holder.sizeView.setText("...");
			}else{
				holder.sizeView.setText(FileUtils.formatSize(picksize));
			}
			
			long downloadTimes = bean.downloadTimes;
			if(downloadTimes == 0){
				holder.downloadTimesView.setText("...");
			}else{
				holder.downloadTimesView.setText(FileUtils.formatDownloadTimes(context, downloadTimes));
			}
			
			String text = bean.description;
			if (TextUtils.isEmpty(text)) {
				holder.describeView.setText("...");
			} else {
				// Splitting on newlines and joining the parts with no separator removes the line
				// breaks. A description of Fast, a newline, then Small shows as FastSmall.
				String[] array = text.split("\\n");
				if (array != null) {
					StringBuffer textBuffer = new StringBuffer();
					for (int i = 0; i < array.length; i++) {
						textBuffer.append(array[i]);
					}
					holder.describeView.setText(textBuffer.toString());
				}
			}

			thumbCache.loadImage(holder.icon,bean.iconUrl);
		}
		
		return convertView;
	}
	
}
