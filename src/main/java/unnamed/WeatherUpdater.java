package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Calendar;

/**
 * SafeManageService's side of the weather: once the network is back after a disconnect cleared
 * the weather (weather_last_update_time -1), or once the day's weather window (04:00, 09:30,
 * 15:30, 22:00) has moved on, it asks an open home screen to fetch again through the local
 * broadcast city_code_changed.
 */
public class WeatherUpdater {

    private int window = -1;
    private boolean due = false;

    public void checkTime() {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int current = minutes < 240 ? 3 : minutes < 570 ? 0 : minutes < 930 ? 1 : minutes < 1320 ? 2 : 3;
        if (window != -1 && current != window) {
            due = true;
        }
        window = current;
    }

    public void onNetworkConnected(Context context) {
        if (TrafficPrefs.getLongPref(context, "weather_last_update_time", -1L) == -1L) {
            due = true;
        }
        refresh(context);
    }

    public void refresh(Context context) {
        if (due) {
            due = false;
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("city_code_changed"));
        }
    }
}
