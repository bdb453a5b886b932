/*
 * When the popup window closes, this sets PrivacyPage's stored popup reference to null through a
 * static setter.
 */
package unnamed;

import android.widget.PopupWindow;

import com.qihoo360.mobilesafe.PrivacyPage;

public class PrivacyPageDismissListener implements PopupWindow.OnDismissListener {
      
  final PrivacyPage page;
      
  public PrivacyPageDismissListener(PrivacyPage page) {
    this.page = page;
  }
      
  @Override
  public void onDismiss() {
    PrivacyPage.setPopupWindow(page, null);
  }
      
}
