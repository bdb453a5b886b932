/*
 * Grid adapter for app rows that builds each cell from soft_center_pager_app_item and binds it to
 * an AppItem from the inherited keyed data. A new cell is sized from the screen width and stores a
 * SoftItemHolder in its tag, and recycled cells reuse that holder. Each bind attaches fresh detail
 * and download listeners and sets the button label from apkStatus. It hands the text fields to
 * PrimaryAppAdapter and the icon to the shared image loader.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

public class AppItemAdapter extends BaseSoftAdapter {

	private LayoutInflater inflater;
	private Context context2;
	PadScrollActivity activity;
	
	public AppItemAdapter(Context v, GridView k, PadScrollActivity activity2){
		super(v, k);
		context2 = v.getApplicationContext();
		// Setting the inherited loader here lets the base scroll handling pause and resume it
		// together with the image loader.
		loader = new PrimaryAppAdapter(context2);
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
			inflater = LayoutInflater.from(context2);
			convertView = inflater.inflate(R.layout.soft_center_pager_app_item, null);
			// Each cell is a third of the screen width wide, and its height is that width divided
			// by 1.85. For example, a 1280 px screen gives 426.67 and a 230 px tall row.
			double width = ScreenUtil.getScreenWidth(context2)/3.0;
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,(int)(width/1.85)));
			holder = new SoftItemHolder();
			
			holder.root = (LinearLayout) convertView.findViewById(R.id.id_sc_pager_app_item_root);
			holder.labelView = (TextView) convertView.findViewById(R.id.id_sc_app_label);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_sc_app_icon);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_sc_app_level);
			holder.downButton = (Button) convertView.findViewById(R.id.id_sc_app_down_btn);
			holder.sizeView = (TextView) convertView.findViewById(R.id.id_sc_app_size);
			holder.downloadTimesView = (TextView) convertView.findViewById(R.id.id_sc_app_download_times);
			holder.describeView = (TextView) convertView.findViewById(R.id.id_sc_app_describe);
			
			// Below 8 inches the description gets 2 lines, otherwise 3.
			if (ScreenUtil.getScreenInches(context2) < 8) {
				holder.describeView.setLines(2);
			} else {
				holder.describeView.setLines(3);
			}
			
			// This cast needs the icon's parent in the layout to be a RelativeLayout. The icon
			// side is 26% of the cell width, which is 110 px in the 1280 px example.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
			layoutParams.width = (int)(width*0.26);
			layoutParams.height = (int)(width*0.26);
			holder.icon.setLayoutParams(layoutParams);
			
			convertView.setTag(holder);
			
		}else{
			holder = (SoftItemHolder)convertView.getTag();
		}
		
		if(holder != null){
			
			// Listeners are recreated on every bind because a recycled cell must act on the item
			// it now shows, not the one it was built for.
			holder.root.setOnClickListener(new AppDetailClickListener(this,bean));
			
			holder.downButton.setOnClickListener(new AppButtonClickListener(this,holder,bean));
			
			setButtonText(holder.downButton, bean.apkStatus);

			loader.loadInfo(holder, bean);
			
			thumbCache.loadImage(holder.icon,bean.iconUrl);
		}
		
		return convertView;
	}
}
