/*
 * Restarts the MainScreen weather fetch whenever a "city_code_changed" broadcast arrives. Any
 * stored fetch is cancelled, the handler is sent 401 to show loading, and a new remote
 * WeatherFetchThread is stored on the screen and started.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.index.MainScreen;

public class CityCodeReceiver extends BroadcastReceiver {
    
    final MainScreen screen;

    public CityCodeReceiver(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("city_code_changed".equals(action)) {
            if (MainScreen.getWeatherThread(screen) != null) {
                // cancel() only keeps the old thread from posting its 402 success. The thread
                // itself may still run to the end.
                MainScreen.getWeatherThread(screen).cancel();
            }
            MainScreen.getHandler(screen).sendEmptyMessage(401);
            MainScreen.setWeatherThread(screen, new WeatherFetchThread(screen, true));
            MainScreen.getWeatherThread(screen).start();
        }
    }
}
