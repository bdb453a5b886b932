package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.SplashScreen;
import com.qihoo360.mobilesafe.main.PadMain;

public class SplashHandler extends Handler
{
  
  final SplashScreen splashScreen;
  
  public SplashHandler(SplashScreen splashScreen) {
    super();
    this.splashScreen = splashScreen;
  }
  
  @Override
  public void handleMessage(Message msg) {
    // what 0 opens PadMain directly. what 1 defers to the splash finish listener. Other codes do
    // nothing here.
    switch (msg.what) {
      case 0: {
        // open the main screen
        Intent intent = new Intent();
        intent.setClass(splashScreen.getApplicationContext(), PadMain.class);
        // The extras the app was entered with, such as "itextra_key_from", go on to PadMain.
        intent.putExtras(splashScreen.getIntent());
        splashScreen.startActivity(intent);
        splashScreen.finish();
        break;
      }
      case 1: {
        // hand over to the splash finish listener
        SplashScreen.getSplashFinishListener(splashScreen).navigate();
        break;
      }
    }
    super.handleMessage(msg);
  }

}
