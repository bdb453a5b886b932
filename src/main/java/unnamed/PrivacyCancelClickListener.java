/*
 * On the cancel button, closes the privacy dialog and finishes PrivacyPage, without storing any
 * preference or opening another screen.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.PrivacyPage;

public class PrivacyCancelClickListener implements View.OnClickListener {

  final PrivacyPage page;
  final PadDialog dialog;
    
  public PrivacyCancelClickListener(PrivacyPage page, PadDialog dialog) {
    this.page = page;
    this.dialog = dialog;
  }
    
  @Override
  public void onClick(View v) {
    dialog.dismiss();
    page.finish();
  }
    
}
