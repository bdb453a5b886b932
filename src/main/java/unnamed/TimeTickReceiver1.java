/*
 * Runs the minute-tick weather refresh for MainScreen1. When no weather thread is stored and
 * isWeatherStale returns true, it sends 401 to the screen's handler, then stores and starts a
 * WeatherUpdateThread built with true.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.index.MainScreen1;

/**
 * for weather update
 * if time tick, do update
 *
 */
public class TimeTickReceiver1 extends BroadcastReceiver {
    
    final MainScreen1 screen1;

    public TimeTickReceiver1(MainScreen1 screen) {
        this.screen1 = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            // The null check keeps a second update from starting while one is still stored on the
            // screen.
            if (MainScreen1.getWeatherThread(screen1) == null && MainScreen1.isWeatherStale(screen1)) {
                MainScreen1.getHandler(screen1).sendEmptyMessage(401);
                MainScreen1.setWeatherThread(screen1, new WeatherUpdateThread(screen1, true));
                MainScreen1.getWeatherThread(screen1).start();
            }
        }
    }
};
