/*
 * On click, stores the mode_limit_warning preference as the opposite of the image's selected state
 * (selected stores false). It then closes the dialog and applies power mode 1 with argument 2
 * through the power state manager, using the application context.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.power.PowerSwitchInfo;

public class ModeLimitWarningClickListener implements View.OnClickListener {
	final PowerSwitchInfo info;
	final ImageView view;
	final PadDialog dialog;

	public ModeLimitWarningClickListener(PowerSwitchInfo info, ImageView view, PadDialog dialog) {
		this.info = info;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (view.isSelected()) {
			TrafficPrefs.putBooleanPref(PowerSwitchInfo.getContext(info), "mode_limit_warning", false);
		} else {
			TrafficPrefs.putBooleanPref(PowerSwitchInfo.getContext(info), "mode_limit_warning", true);
		}
		dialog.dismiss();
		PowerStateManager.getInstance().applySwitchInfo(PowerSwitchInfo.getContext(info).getApplicationContext(), new PowerMode(1), 2);
	}
}
