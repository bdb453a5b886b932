/*
 * Grid adapter for game rows, built from soft_center_pager_game_item_new and bound to AppItem
 * entries from the inherited keyed data. It follows the same create-or-recycle holder pattern as
 * the app adapter. The differences are taller cells, a poster image next to the icon, and
 * SecondaryAppAdapter as the text loader. Each bind sets fresh detail and download listeners and
 * the button label from apkStatus, then starts both image loads.
 */
package unnamed;

import android.content.Context;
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
import com.qihoo360.mobilesafe_mobilepad.R;

public class GameItemAdapter extends BaseSoftAdapter {

	private LayoutInflater inflater;
	private Context context3;
	PadScrollActivity activity;
	
	public GameItemAdapter(Context v, GridView k, PadScrollActivity activity2) {
		super(v, k);
		context3 = v.getApplicationContext();
		loader = new SecondaryAppAdapter(context3);
		this.activity = activity2;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final AppItem bean = (AppItem) getItem(position);
		
		SoftItemHolder holder = null;
		
		if(convertView == null){
			inflater = LayoutInflater.from(context3);
			convertView = inflater.inflate(R.layout.soft_center_pager_game_item_new, null);
			
			// Height is a third of the screen width divided by 1.2. For example, a 1280 px screen
			// gives 426.67 and a 355 px tall cell.
			double width = ScreenUtil.getScreenWidth(context3)/3.0;
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,(int)(width/1.2)));
			holder = new SoftItemHolder();
			
			holder.root = (LinearLayout) convertView.findViewById(R.id.id_sc_pager_game_item_root);
			holder.labelView = (TextView) convertView.findViewById(R.id.id_sc_game_label);
			holder.posterIcon = (ImageView) convertView.findViewById(R.id.id_sc_game_posticon);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_sc_game_icon);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_sc_game_level);
			holder.downButton = (Button) convertView.findViewById(R.id.id_sc_game_down_btn);
			holder.sizeView = (TextView) convertView.findViewById(R.id.id_sc_game_size);
			holder.downloadTimesView = (TextView) convertView.findViewById(R.id.id_sc_game_download_times);
			holder.describeView = (TextView) convertView.findViewById(R.id.id_sc_game_describe);
			
			// Descriptions get 2 lines below 8 inches and 3 at 8 or more.
			if (ScreenUtil.getScreenInches(context3) < 8) {
				holder.describeView.setLines(2);
			} else {
				holder.describeView.setLines(3);
			}
			
			convertView.setTag(holder);
		}else{
			holder = (SoftItemHolder)convertView.getTag();
		}
		
		if(holder != null){
			
			// New listeners on each bind keep a recycled cell tied to the item it currently shows.
			holder.root.setOnClickListener(new GameDetailClickListener(this,bean));
			
			holder.downButton.setOnClickListener(new GameButtonClickListener(this,holder,bean));
			
			setButtonText(holder.downButton, bean.apkStatus);
			
			loader.loadInfo(holder, bean);
			
			thumbCache.loadImage(holder.icon,bean.iconUrl);
			// The poster image URL is read from reservedText, not from a field of its own.
			thumbCache.loadImage(holder.posterIcon,bean.reservedText);
		}
		
		return convertView;
	}
}
