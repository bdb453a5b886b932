package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.setting.view.SettingMainBasicContentPage;

public class CancelClickListener implements View.OnClickListener
{
  final PadDialog dialog;
  final SettingMainBasicContentPage page;
  
  public CancelClickListener(SettingMainBasicContentPage basicPage, PadDialog padDialog)
  {
    this.page = basicPage;
    this.dialog = padDialog;
  }
  
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
