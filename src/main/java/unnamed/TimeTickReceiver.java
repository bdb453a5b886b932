/*
 * On each minute tick, starts a remote WeatherFetchThread for MainScreen, but only when no fetch
 * is stored and needWeatherUpdate returns true. MainScreenHandler clears the stored thread on 402
 * or 403, so a finished fetch lets a later tick start the next one.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.index.MainScreen;

public class TimeTickReceiver extends BroadcastReceiver {
    
    final MainScreen screen;

    public TimeTickReceiver(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            if (MainScreen.getWeatherThread(screen) == null && MainScreen.needWeatherUpdate(screen)) {
                MainScreen.getHandler(screen).sendEmptyMessage(401);
                MainScreen.setWeatherThread(screen, new WeatherFetchThread(screen, true));
                MainScreen.getWeatherThread(screen).start();
            }
        }
    }
}
