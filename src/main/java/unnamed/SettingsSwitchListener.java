/*
 * Saves the check box state as the monthly warning preference, then runs NetMgrSettings operation
 * 104; the animation flag and the toggle-finished callback are ignored.
 */
package unnamed;

import com.qihoo360.mobilesafe.base.view.PadCheckBox;
import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;

public class SettingsSwitchListener implements PadCheckBoxListener {

	final NetMgrSettings settings;

	public SettingsSwitchListener(NetMgrSettings _this) {
		this.settings = _this;
	}

	@Override
	public void onToggleFinished() {
	}

	@Override
	public void onCheckedChanged(PadCheckBox buttonView, boolean isChecked,
			boolean withAnim) {
		NetmgrPrefs.setMonthWarn(NetMgrSettings.getContext(settings), isChecked);
		NetMgrSettings.performOperation(settings, 104);
	}
}
