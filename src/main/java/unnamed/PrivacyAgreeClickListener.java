/*
 * Handles the agree button of the privacy dialog. It stores the experience-plan checkbox state,
 * sends PrivacyPage's own intent on to PadMain, starts background services when auto-run is on,
 * and then finishes the page.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo360.mobilesafe.PrivacyPage;
import com.qihoo360.mobilesafe.main.PadMain;

public class PrivacyAgreeClickListener implements View.OnClickListener {
  
  final PrivacyPage page;
  final PadDialog dialog;
  
  public PrivacyAgreeClickListener(PrivacyPage page, PadDialog dialog) {
    this.page = page;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v) {
    dialog.dismiss();
    TrafficPrefs.putBooleanPref(page, "user_experience_plan", PrivacyPage.getExperiencePlanCheckBox(page).isChecked());
    Intent i = page.getIntent();
    // Reusing the page's intent keeps its extras while retargeting it to PadMain.
    i.setClass(page, PadMain.class);
    page.startActivity(i);
    
    if (TrafficPrefs.isAutoRun(PrivacyPage.getAppContext(page))) {
      AppBootstrap.startServices(PrivacyPage.getAppContext(page));
    }
    
    page.finish();
  }
  
}
