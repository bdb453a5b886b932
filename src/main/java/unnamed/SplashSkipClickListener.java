/*
 * On a click, dismisses the dialog and finishes SplashScreen without starting any other screen,
 * unlike SplashHandler and SplashNavigator.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.SplashScreen;

public class SplashSkipClickListener implements View.OnClickListener {
  
  final SplashScreen splashScreen;
  final PadDialog dialog;
  
  public SplashSkipClickListener(SplashScreen splashScreen, PadDialog dialog) {
    this.splashScreen = splashScreen;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    dialog.dismiss();
    splashScreen.finish();
  }
  
}
