/*
 * Normalizes the daily warning field and saves it with setDayWarn on each edit. Empty text stores
 * -1, one leading '0' is dropped per pass, and at most six digits are parsed. No settings
 * operation follows.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;

public class SettingsIntWatcher implements TextWatcher {

	final NetMgrSettings settings;

	public SettingsIntWatcher(NetMgrSettings _this) {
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
				// The delete runs this watcher again, so nested calls remove any further leading
				// zeros.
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
		NetmgrPrefs.setDayWarn(NetMgrSettings.getContext(settings), quota);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
