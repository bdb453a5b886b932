/*
 * Receiver that dispatches system and app broadcasts to the service. Package installs trigger a
 * recheck, and screen on or off updates the stored screen state. Connectivity changes reset or
 * refresh weather data. Battery changes store the level and temperature in static service fields.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.qihoo360.mobilesafe.service.SafeManageService;

public class ServiceBroadcastReceiver extends BroadcastReceiver {

  final SafeManageService service;

  public ServiceBroadcastReceiver(final SafeManageService service) {
    this.service = service;
  };

  @Override
  public void onReceive(final Context context, final Intent intent) {
    if (intent != null) {
      final String action = intent.getAction();
      if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
        // The checker can be null, in which case the install broadcast is ignored.
        if (SafeManageService.getPackageChecker(this.service) != null)
          SafeManageService.getPackageChecker(this.service).recheck();
      } else if ("android.intent.action.SCREEN_ON".equals(action)) {
        SafeManageService.setScreenState(this.service, true);
        // Screen on also redraws the float window; screen off only records the state.
        SafeManageService.refreshFloatWindow(this.service);
      } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
        SafeManageService.setScreenState(this.service, false);
      } else if ("com.qihoo360.service.refresh.float_window".equals(action)) {
        SafeManageService.refreshFloatWindow(this.service);
      } else if ("com.qihoo.action.UPDATE_NOTIFY".equals(action)) {
        SafeManageService.handleUpdateNotify(this.service, intent);
      } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {

        NetworkInfo info = (NetworkInfo) intent
            .getParcelableExtra("networkInfo");
        // 网络断开情况
        if (info != null
            && info.getState() == NetworkInfo.State.DISCONNECTED
            && TrafficPrefs.getBooleanPref(
                SafeManageService.getContext(this.service),
                "auto_locate_my_city_code", true)) {
          // On a disconnect with automatic city location on (it defaults to true), the last
          // weather update time and the city code are both reset to -1.
          TrafficPrefs.putLongPref(context,
              "weather_last_update_time", -1L);
          TrafficPrefs.putIntPref(
              SafeManageService.getContext(this.service),
              "weather_my_city_code", -1);
        }

        // 网络连接情况
        if (info != null
            && info.getState() == NetworkInfo.State.CONNECTED
            && SafeManageService.getWeatherUpdater(this.service) != null)
          SafeManageService.getWeatherUpdater(this.service)
              .onNetworkConnected(
                  SafeManageService.getContext(this.service));
      } else if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
        Bundle extras = intent.getExtras();
        int currentlevel = extras.getInt("level", 0);
        int scale = extras.getInt("scale", 100);
        int temperature = extras.getInt("temperature", -1);

        // The level is scaled to a percentage: level 45 on scale 50 gives 90, and missing extras
        // default to 0 out of 100.
        SafeManageService.batteryLevel = (int) ((currentlevel * 100.0f) / scale);
        // Temperature arrives in tenths of a degree, so 312 becomes 31.2; a missing value gives
        // -0.1.
        SafeManageService.batteryTemperature = (temperature / 10.0f);
      }
    }
  };
};
