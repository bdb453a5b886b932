/*
 * Makes the back key on the privacy dialog dismiss the dialog and finish PrivacyPage.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.PrivacyPage;

public class PrivacyKeyListener implements DialogInterface.OnKeyListener {
  
  final PrivacyPage page;
  
  public PrivacyKeyListener(PrivacyPage page) {
    this.page = page;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean ret = false;
    // Only BACK is consumed by returning true. Every other key returns false and gets the dialog's
    // usual handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dialog.dismiss();
      page.finish();
      ret = true;
    }
    return ret;
  }
  
}
