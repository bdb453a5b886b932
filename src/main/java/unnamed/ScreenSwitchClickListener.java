/*
 * Toggles the selected state of one icon when that icon itself is clicked; clicks on any other
 * view change nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.power.PowerSwitchInfo;

public class ScreenSwitchClickListener implements View.OnClickListener {
	final PowerSwitchInfo info;
	final ImageView icon;

	public ScreenSwitchClickListener(PowerSwitchInfo info, ImageView icon) {
		this.info = info;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		if (v == icon) {
			boolean selected = icon.isSelected();
			icon.setSelected(!selected);
		}
	}
}
