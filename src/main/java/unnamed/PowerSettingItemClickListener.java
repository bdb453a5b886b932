/*
 * Handles a choice in the screen-off air-mode time list. It shows the chosen label, stores the
 * tapped position as the screen_close_air_on preference and notifies the setting screen.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.mobilesafe.power.PowerSetting;
import com.qihoo360.mobilesafe_mobilepad.R;

public class PowerSettingItemClickListener implements AdapterView.OnItemClickListener {
	final PowerSetting setting;

	public PowerSettingItemClickListener(PowerSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		SelectWindowManager.getInstance().setWindowVisible(true);
		// Position i indexes the string array directly, so the list must show its entries in the
		// array's order.
		PowerSetting.getAirModeTimeView(setting).setText(setting.getApplicationContext().getResources()
				.getStringArray(R.array.power_setting_screen_close_airmode_on_time)[i]);
		TrafficPrefs.putIntPref(setting.getApplicationContext(), "screen_close_air_on", i);
		PowerSetting.onAirModeTimeChanged(setting);
	}
}
