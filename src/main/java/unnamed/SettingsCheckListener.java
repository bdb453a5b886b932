/*
 * Saves the check box state as the three-day auto-adjust preference on each change; the animation
 * flag and the toggle-finished callback are ignored.
 */
package unnamed;

import com.qihoo360.mobilesafe.base.view.PadCheckBox;
import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;

public class SettingsCheckListener implements PadCheckBoxListener {

	final NetMgrSettings settings;

	public SettingsCheckListener(NetMgrSettings _this) {
		this.settings = _this;
	}

	@Override
	public void onToggleFinished() {
	}

	@Override
	public void onCheckedChanged(PadCheckBox buttonView, boolean isChecked,
			boolean withAnim) {
		NetmgrPrefs.setThreeDayAutoAdjust(NetMgrSettings.getContext(settings), isChecked);
	}
}
