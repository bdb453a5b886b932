/*
 * Click handler that dismisses the settings view's secondary window and nulls the field, with no
 * further action; secondaryWindow must be set when clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.ui.view.popup.setting.GeneralSettingsView;

public class DismissSecondaryClickListener implements android.view.View.OnClickListener {

	final GeneralSettingsView settingsView;

	public DismissSecondaryClickListener(GeneralSettingsView generalsettingsview) {
		super();
		this.settingsView = generalsettingsview;
	}

	@Override
	public void onClick(View v) {
		settingsView.secondaryWindow.dismiss();
		settingsView.secondaryWindow = null;
	}

}
