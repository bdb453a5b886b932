/*
 * Loads weather data on a background thread and reports to the screen's handler: 402 on success,
 * 403 when the fetch or the cache read yields nothing. With fromNetwork it fetches, parses and
 * caches the JSON and stores the update time; otherwise it parses the cached JSON.
 */
package unnamed;

import com.qihoo360.mobilesafe.index.MainScreen1;

import org.json.JSONObject;

public class WeatherUpdateThread extends Thread {

    final MainScreen1 screen;

	private boolean fromNetwork;
	/**
	 * Volatile, so a cancel from another thread is seen here. It only suppresses the 402 message,
	 * not the work or a 403.
	 */
	private volatile boolean running;
	
	
	public WeatherUpdateThread(MainScreen1 screen, boolean fromNetwork) {
		this.screen = screen;
		this.fromNetwork = fromNetwork;
		running = true;
	}
	
	public void cancel () {
		running = false;
	}
	
	@Override
	public void run() {
		// Without a network nothing is sent at all, even when only the cache would be read.
		if (FileUtils.isNetworkAvailable()) {
			int cityCode = TrafficPrefs.getIntPref(MainScreen1.getAppContext(screen), "weather_my_city_code", -1);
			String urlString;
			if (cityCode > 0) {
				urlString = String.format("http://cdn.weather.provider.example/sed_api_weather_info.php?app=YOUR_APP_ID&fmt=json&code=%d", cityCode);
			} else {
				urlString = "http://weather.provider.example/sed_api_weather_info.php?app=YOUR_APP_ID&fmt=json";
			}
			if (fromNetwork) {
				JSONObject obj = MainScreen1.fetchWeatherJson(screen, urlString);
				if (null == obj) {
					MainScreen1.getHandler(screen).sendEmptyMessage(403);
					return;
				}
				MainScreen1.parseWeatherInto(screen, obj);
				MainScreen1.cacheWeatherJson(screen, obj);
				TrafficPrefs.putLongPref(MainScreen1.getAppContext(screen), "weather_last_update_time", System.currentTimeMillis());
			} else {
				JSONObject obj = MainScreen1.readWeatherCache(screen);
				if (null == obj) {
					MainScreen1.getHandler(screen).sendEmptyMessage(403);
					return;
				}
				MainScreen1.parseWeatherInto(screen, obj);
			}
			if (running) {
				MainScreen1.getHandler(screen).sendEmptyMessage(402);
			}
		}
	}

}
