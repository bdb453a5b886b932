package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.setting.view.SettingMainAdviceContentPage;

public class DismissClickListener2 implements View.OnClickListener {
    final SettingMainAdviceContentPage	page;
    final PadDialog	dialog;
    
    public DismissClickListener2(SettingMainAdviceContentPage advicePage, PadDialog padDialog) {
            page = advicePage;
            dialog = padDialog;
    }

    public void onClick(View view) {
            dialog.dismiss();
    }
}
