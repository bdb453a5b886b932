/*
 * Click handler that dismisses the settings view's reset window and clears the field, with no
 * reset; resetWindow must be non-null when the click arrives.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.ui.view.popup.setting.GeneralSettingsView;

public class DismissPopupClickListener implements android.view.View.OnClickListener {

	final GeneralSettingsView settingsView;

	public DismissPopupClickListener(GeneralSettingsView generalsettingsview) {
		super();
		this.settingsView = generalsettingsview;
	}

	@Override
	public void onClick(View v) {
		settingsView.resetWindow.dismiss();
		settingsView.resetWindow = null;
	}

}
