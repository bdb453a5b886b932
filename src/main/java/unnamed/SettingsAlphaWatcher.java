/*
 * Normalizes the monthly quota field in settings and saves it on every edit. Empty text stores -1,
 * one leading '0' is dropped per pass, and the text is cut to six digits before it is parsed.
 * After saving, NetMgrSettings operation 104 runs.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;

public class SettingsAlphaWatcher implements TextWatcher {

	final NetMgrSettings settings;

	public SettingsAlphaWatcher(NetMgrSettings _this) {
		this.settings = _this;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int quota = -1;
		int len = s.length();
		if (s.length() < 1) {

		} else {
			char c = s.charAt(0);
			if (c == '0') {
				// The delete runs this watcher again on the shorter text, so "0" saves -1 in the
				// nested call, and then this call saves -1 as well.
				s.delete(0, 1);
			}
			if ((len = s.length()) < 1) {
				quota = -1;
			} else {
				if (len > 6) {
					s.delete(6, len);
				}
				quota = Integer.valueOf(s.toString()).intValue();
			}
		}
		NetmgrPrefs.setMonthQuota(NetMgrSettings.getContext(settings), quota);
		NetMgrSettings.performOperation(settings, 104);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
