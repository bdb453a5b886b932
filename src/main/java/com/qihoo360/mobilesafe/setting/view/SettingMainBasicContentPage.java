package com.qihoo360.mobilesafe.setting.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.CancelClickListener;
import unnamed.ClearAndDismissListener;
import unnamed.PadDialog;

/** Basic settings page: clears all of the app's data after a confirmation. */
public class SettingMainBasicContentPage extends LinearLayout implements View.OnClickListener {

    private final Context pageContext;

    public SettingMainBasicContentPage(Context context) {
        super(context);
        this.pageContext = context;
        inflate(context, R.layout.setting_main_basic_content_page, this);
        findViewById(R.id.setting_basic_clear_data).setOnClickListener(this);
    }

    public static Context getPageContext(SettingMainBasicContentPage page) {
        return page.pageContext;
    }

    public void onClick(View v) {
        PadDialog dialog = new PadDialog(pageContext);
        dialog.setTitle(R.string.setting_basic_clear_data);
        dialog.setMessageRes(R.string.setting_basic_clear_data_confirm);
        dialog.addButtons(2, (Activity) pageContext);
        dialog.setButtonTextRes(0, android.R.string.ok);
        dialog.setButtonTextRes(1, android.R.string.cancel);
        dialog.setButtonListener(0, new ClearAndDismissListener(this, dialog));
        dialog.setButtonListener(1, new CancelClickListener(this, dialog));
        dialog.showDialog();
    }
}
