/*
 * Grid adapter for five settings items whose icon and title come from the settings view's
 * resource-id arrays, indexed by position. Cells are inflated once and reused through a holder
 * stored in the view tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.ui.view.popup.setting.GeneralSettingsView;
import com.qihoo360.mobilesafe_mobilepad.R;

public class GeneralSettingsGridAdapter extends BaseAdapter {

	final GeneralSettingsView settingsView;

	public GeneralSettingsGridAdapter(GeneralSettingsView generalsettingsview) {
		super();
		this.settingsView = generalsettingsview;
	}

	@Override
	public int getCount() {
		// Fixed count: the icon and title id arrays must each hold at least five entries or
		// getView throws for the missing positions.
		return 5;
	}

	@Override
	public Object getItem(int object) {
		return object;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		GridItemHolder holder = null;
		if (view == null) {
			view = View.inflate(GeneralSettingsView.getActivity(settingsView), R.layout.popup_menu_window_normalsettings_grid_item, null);
			holder = new GridItemHolder();
			holder.icon = (ImageView) view.findViewById(R.id.popup_menu_window_grid_imageview);
			holder.label = (TextView) view.findViewById(R.id.popup_menu_window_grid_textview);
			view.setTag(holder);
		} else {
			// A recycled cell already carries its holder, so only the icon and text are rebound
			// below.
			holder = (GridItemHolder) view.getTag();
		}

		holder.icon.setBackgroundDrawable(GeneralSettingsView.getActivity(settingsView).getResources().getDrawable(GeneralSettingsView.getIconIds(settingsView)[position]));
		holder.label.setText(GeneralSettingsView.getActivity(settingsView).getText(GeneralSettingsView.getTitleIds(settingsView)[position]));

		return view;
	}

}
