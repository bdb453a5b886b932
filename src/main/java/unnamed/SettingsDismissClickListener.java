/*
 * Click handler that dismisses and forgets the settings view's update window, then starts the
 * update screen from the view's activity with false; updateWindow must be set.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.ui.view.popup.setting.GeneralSettingsView;

public class SettingsDismissClickListener implements android.view.View.OnClickListener {

	final GeneralSettingsView settingsView;

	public SettingsDismissClickListener(GeneralSettingsView generalsettingsview) {
		super();
		this.settingsView = generalsettingsview;
	}

	@Override
	public void onClick(View v) {
		settingsView.updateWindow.dismiss();
		settingsView.updateWindow = null;
		AppBootstrap.startUpdateScreen(GeneralSettingsView.getActivity(settingsView), false);
	}

}
