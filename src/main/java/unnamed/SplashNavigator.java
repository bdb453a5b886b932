/*
 * When the splash sequence finishes, this opens PrivacyPage with a new intent that carries no
 * extras, then finishes SplashScreen.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.mobilesafe.PrivacyPage;
import com.qihoo360.mobilesafe.SplashScreen;

public class SplashNavigator implements SplashFinishListener {
  
  final SplashScreen splashScreen;
  
  public SplashNavigator(SplashScreen splashScreen) {
    this.splashScreen = splashScreen;
  }
  
  @Override
  public void navigate() {
    Intent i = new Intent(splashScreen, PrivacyPage.class);
    splashScreen.startActivity(i);
    splashScreen.finish();
  }

}
