/*
 * Saves the seek bar position as the monthly overflow warning percent, then runs NetMgrSettings
 * operation 104.
 */
package unnamed;

import android.widget.SeekBar;

import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;

public class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final NetMgrSettings settings;

	public SettingsSeekBarListener(NetMgrSettings _this) {
		this.settings = _this;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so progress set by code is saved as well.
		NetmgrPrefs
				.setMonthOverflowWarningPercent(NetMgrSettings.getContext(settings), progress);
		NetMgrSettings.performOperation(settings, 104);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
