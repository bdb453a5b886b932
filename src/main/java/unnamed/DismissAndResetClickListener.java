/*
 * Click handler that dismisses the settings view's reset window, drops the reference, then applies
 * the static reset to that view; resetWindow must be set when the click arrives.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.ui.view.popup.setting.GeneralSettingsView;

public class DismissAndResetClickListener implements android.view.View.OnClickListener {

	final GeneralSettingsView settingsView;

	public DismissAndResetClickListener(GeneralSettingsView generalsettingsview) {
		super();
		this.settingsView = generalsettingsview;
	}

	@Override
	public void onClick(View v) {
		/* 之前window退出，先关闭掉                  */
		settingsView.resetWindow.dismiss();
		settingsView.resetWindow = null;
		GeneralSettingsView.resetSettings(settingsView);
	}

}
