package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.index.MainScreen;

/**
 * Keeps the home screen's battery level in step with ACTION_BATTERY_CHANGED, in percent, and
 * refreshes the second title, which warns at a low level.
 */
public class BatteryChangeReceiver extends BroadcastReceiver {

    final MainScreen screen;

    public BatteryChangeReceiver(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        MainScreen.setBatteryLevel(screen, scale > 0 ? level * 100 / scale : level);
        MainScreen.setSecondTitleText(screen, MainScreen.getSecondTitleContentText(screen));
    }
}
