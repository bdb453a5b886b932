/*
 * Loads weather data for MainScreen on a background thread, either from the network or from the
 * cached copy. It reports through the screen's handler: 403 on failure, and 402 on success unless
 * cancel() was called. A network success is also parsed, saved, and timestamped in the
 * weather_last_update_time preference.
 */
package unnamed;

import com.qihoo360.mobilesafe.index.MainScreen;

import org.json.JSONObject;

public class WeatherFetchThread extends Thread {
    
    final MainScreen screen;

    private boolean fetchRemote;
    /**
     * volatile because cancel() is called from another thread, such as a receiver's, while run()
     * reads the flag on this one.
     */
    private volatile boolean notifyWhenDone;

    /**
     * @brief Constructor
     * @param fetchRemote
     */
    public WeatherFetchThread(MainScreen screen, boolean fetchRemote) {
        this.screen = screen;
        this.fetchRemote = fetchRemote;
        notifyWhenDone = true;
    }
    
    public void cancel() {
        notifyWhenDone = false;
    }

    @Override
    public void run() {
        int cityCode = TrafficPrefs.getIntPref(MainScreen.getAppContext(screen), "weather_my_city_code", -1);
        // Only a positive saved city code goes into the request. The default -1, or 0, selects the
        // request that has no code.
        String url = (cityCode > 0 )
            ? String.format("http://cdn.weather.example/sed_api_weather_info.php?app=padsafe&fmt=json&code=%d", cityCode)
            : "http://weather.example/sed_api_weather_info.php?app=padsafe&fmt=json";
        if (fetchRemote) {
            JSONObject weatherData = MainScreen.fetchWeather(screen, url);
            if (null == weatherData) {
                // Failure messages are still sent after cancel(), because only the 402 success
                // checks the flag.
                MainScreen.getHandler(screen).sendEmptyMessage(403);
                return;
            } else {
                MainScreen.parseWeather(screen, weatherData);
                MainScreen.saveWeather(screen, weatherData);
                TrafficPrefs.putLongPref(MainScreen.getAppContext(screen), "weather_last_update_time", System.currentTimeMillis());
            }
        } else {
            JSONObject weatherData = MainScreen.loadCachedWeather(screen);
            if (null == weatherData) {
                MainScreen.getHandler(screen).sendEmptyMessage(403);
                return;
            } else {
                MainScreen.parseWeather(screen, weatherData);
            }
        }
        if (notifyWhenDone) {
            MainScreen.getHandler(screen).sendEmptyMessage(402);
        }
    }
}
