package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.setting.view.SettingMainBasicContentPage;

public class ClearAndDismissListener implements View.OnClickListener{
	final SettingMainBasicContentPage	page;
	final PadDialog	dialog;
	
	public ClearAndDismissListener(SettingMainBasicContentPage basicPage, PadDialog padDialog) {
		super();
		page = basicPage;
		dialog = padDialog;
	}

	public void onClick(View view) {
		PackageUtils.clearData(SettingMainBasicContentPage.getPageContext(page));
		dialog.dismiss();
	}

}
