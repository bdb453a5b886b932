package com.qihoo360.mobilesafe.power;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.PowerSettingItemClickListener;
import unnamed.SelectWindowManager;
import unnamed.TrafficPrefs;

/**
 * Power settings, opened from the battery disk of the home screen. Its row sets how many hours
 * after the screen goes off airplane mode turns on: the picked list index is stored as
 * screen_close_air_on, and the list runs Never, 1 hour, 2 hours, ... so the index is the hours.
 */
public class PowerSetting extends PadScrollActivity implements View.OnClickListener {

	private TextView airModeTimeView;

	public static TextView getAirModeTimeView(PowerSetting setting) {
		return setting.airModeTimeView;
	}

	// a time was picked: the list closes
	public static void onAirModeTimeChanged(PowerSetting setting) {
		SelectWindowManager.getInstance().setWindowVisible(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_setting);
		addTitle((ViewGroup) findViewById(R.id.power_setting_root), "PowerSetting");
		setTitle(getString(R.string.power_setting_title));
		airModeTimeView = (TextView) findViewById(R.id.power_setting_airmode_on_time);
		airModeTimeView.setText(getResources().getStringArray(R.array.power_setting_screen_close_airmode_on_time)[
				TrafficPrefs.getIntPref(this, "screen_close_air_on", 0)]);
		findViewById(R.id.power_setting_airmode_on).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SelectWindowManager.getInstance().show(this, airModeTimeView,
				getResources().getStringArray(R.array.power_setting_screen_close_airmode_on_time),
				new PowerSettingItemClickListener(this));
	}
}
