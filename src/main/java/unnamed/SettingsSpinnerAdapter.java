/*
 * Spinner adapter for a list of strings on the settings screen, using the same item layout as the
 * quota spinner. Rows are recycled with a SettingsSpinnerViewHolder kept in the view tag, so only
 * newly inflated rows call findViewById.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

public class SettingsSpinnerAdapter extends BaseAdapter {

	final NetMgrSettings settings;
	/**
	 * Elements must be Strings, because itemAt casts each one.
	 */
	private ArrayList items;
	private LayoutInflater inflater;

	public Object getItem(int position) {
		return itemAt(position);
	}

	public SettingsSpinnerAdapter(NetMgrSettings _this, Context context,
			ArrayList data) {
		this.settings = _this;
		items = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public String itemAt(int position) {
		return (String) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsSpinnerViewHolder holder;
		View nowView = convertView;
		if (nowView == null) {
			// With a null root, the item root's layout_* attributes are not applied.
			nowView = inflater.inflate(R.layout.netmgr_settings_spinner_item,
					null);
			holder = new SettingsSpinnerViewHolder(this);
			holder.label = (TextView) nowView.findViewById(R.id.id_spinner_item);
			nowView.setTag(holder);
		} else {
			holder = (SettingsSpinnerViewHolder) nowView.getTag();
		}
		holder.label.setText(itemAt(position));
		return nowView;
	}
}
