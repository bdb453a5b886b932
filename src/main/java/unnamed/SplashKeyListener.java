/*
 * Lets the back key on a dialog shown by SplashScreen dismiss that dialog and finish the splash
 * screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.SplashScreen;

public class SplashKeyListener implements DialogInterface.OnKeyListener {
  
  final SplashScreen splashScreen;
  
  public SplashKeyListener(SplashScreen splashScreen) {
    this.splashScreen = splashScreen;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean ret = false;
    // Returning true only for BACK consumes that key. Other keys return false and reach the
    // dialog's normal handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dialog.dismiss();
      splashScreen.finish();
      ret = true;
    }
    return ret;
  }
  
}
