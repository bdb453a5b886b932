/*
 * Does the same city-change restart for MainScreen1. On "city_code_changed" it cancels any stored
 * weather thread, sends 401 to the screen's handler, then stores and starts a new
 * WeatherUpdateThread built with true.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.index.MainScreen1;

/**
 * for city code change
 *
 */
public class CityCodeReceiver1 extends BroadcastReceiver {
    
    final MainScreen1 screen1;

    public CityCodeReceiver1(MainScreen1 screen) {
        this.screen1 = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("city_code_changed".equals(action)) {
            if (MainScreen1.getWeatherThread(screen1) != null) {
                MainScreen1.getWeatherThread(screen1).cancel();
            }
            // 401 is sent before the new thread exists, so the loading request is queued ahead of
            // anything the new thread does.
            MainScreen1.getHandler(screen1).sendEmptyMessage(401);
            MainScreen1.setWeatherThread(screen1, new WeatherUpdateThread(screen1, true));
            MainScreen1.getWeatherThread(screen1).start();
        }
    }
};
