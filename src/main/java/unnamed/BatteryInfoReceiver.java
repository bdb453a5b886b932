/*
 * Turns a battery-status broadcast into text on the DetectMoreInfo screen. onReceive reads level,
 * scale, voltage, temperature, technology and health from the intent extras. It formats each one
 * with a string resource through Html.fromHtml and writes it into the matching view taken from the
 * DetectMoreInfo instance. Voltage, temperature, technology and health each add one to a counter
 * when missing or unknown. When all four are missing, the level view is overwritten with a single
 * not-supported message.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.detect.DetectMoreInfo;
import com.qihoo360.mobilesafe_mobilepad.R;

public class BatteryInfoReceiver extends BroadcastReceiver {

    /**
     * Screen whose views and application context receive every formatted value; set once in the
     * constructor.
     */
    private final DetectMoreInfo info;

    private BatteryInfoReceiver(DetectMoreInfo info) {
       this.info = info;
    }

    /**
     * The tag argument is not stored; construction simply delegates to the private constructor.
     */
    public BatteryInfoReceiver(DetectMoreInfo info, AccessTag tag) {
        this(info);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Defaults apply when an extra is absent. Level 0 with scale 100 shows 0%, and voltage and
        // temperature default to -1, which sends them into the not-supported branches below.
        int level = extras.getInt("level", 0);
        int scale = extras.getInt("scale", 100);
        int voltage = extras.getInt("voltage", -1); // mV
        int temperature = extras.getInt("temperature", -1); // 1/10摄氏度
        String technology = extras.getString("technology"); // 电池类型
        int health  = extras.getInt("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
        // Counts how many of voltage, temperature, technology and health had no usable value. The
        // level is never counted, so the counter ranges from 0 to 4.
        int pad_power_support_count = 0;
        // A zero scale would divide by zero, so it gets the not-supported text instead.
        if (scale != 0) {
            // The percentage is computed in float and then truncated: level 45 with scale 50 gives
            // 90, and level 1 with scale 3 gives 33.
            int power_level = (int) ((level * 100.0f) / scale);
            DetectMoreInfo.getLevelView(info).setText(Html
                    .fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_battery_level,
                            power_level)));
        } else { // 不支持
            DetectMoreInfo.getLevelView(info)
                    .setText(
                            Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                                    R.string.system_detection_more_info_battery_level_null)));
        }
        if (voltage > 0) {
            // Millivolts become volts for display, so 4123 is formatted as 4.123.
            DetectMoreInfo.getVoltageView(info)
                    .setText(
                            Html.fromHtml(DetectMoreInfo
                                    .getAppContext(info)
                                    .getString(
                                            R.string.system_detection_more_info_battery_voltage,
                                            voltage / 1000.0f)));
        } else { // 不支持
            ++pad_power_support_count;
            DetectMoreInfo.getVoltageView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_battery_voltage_null)));
        }
        if (temperature > 0) {
            // Tenths of a degree are scaled down, so 315 is formatted as 31.5. Any reading of zero
            // or below takes the not-supported branch and is counted.
            DetectMoreInfo.getTemperatureView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_battery_temperature,
                            temperature / 10.0f)));
        } else { // 不支持
            ++pad_power_support_count;
            DetectMoreInfo.getTemperatureView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_battery_temperature_null)));
        }
        // TextUtils.isEmpty treats a missing technology extra (null) the same as an empty string.
        if (!(TextUtils.isEmpty(technology))) {
            DetectMoreInfo.getTypeView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_battery_type,
                            technology)));
        } else { // 不支持
            ++pad_power_support_count;
            DetectMoreInfo.getTypeView(info).setText(
                    Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                            R.string.system_detection_more_info_battery_type_null)));
        }
        // Good, overheat, dead and over-voltage each put their own word into the shared health
        // template. Every other health code falls through to unknown and is counted.
        switch(health){
            case BatteryManager.BATTERY_HEALTH_GOOD:
                DetectMoreInfo.getHealthView(info).setText(
                        Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                                R.string.system_detection_more_info_battery_health,
                                DetectMoreInfo.getAppContext(info).getString(
                                        R.string.system_detection_more_info_battery_health_good))));
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                DetectMoreInfo.getHealthView(info).setText(
                        Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                                R.string.system_detection_more_info_battery_health,
                                DetectMoreInfo.getAppContext(info).getString(
                                        R.string.system_detection_more_info_battery_health_overheat))));
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                DetectMoreInfo.getHealthView(info).setText(
                        Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                                R.string.system_detection_more_info_battery_health,
                                DetectMoreInfo.getAppContext(info).getString(
                                        R.string.system_detection_more_info_battery_health_dead))));
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                DetectMoreInfo.getHealthView(info).setText(
                        Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                                R.string.system_detection_more_info_battery_health,
                                DetectMoreInfo.getAppContext(info).getString(
                                        R.string.system_detection_more_info_battery_health_over_voltage))));
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            default:
                ++pad_power_support_count;
                DetectMoreInfo.getHealthView(info).setText(
                        Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                                R.string.system_detection_more_info_battery_health,
                                DetectMoreInfo.getAppContext(info).getString(
                                        R.string.system_detection_more_info_battery_health_unknow))));
                break;

        }
        // This runs after all views are filled so it can replace the level text. A device that
        // reports a level but none of the other four fields still ends up showing only the
        // not-supported line.
        if(pad_power_support_count==4){
            DetectMoreInfo.getLevelView(info)
                    .setText(
                            Html.fromHtml(DetectMoreInfo.getAppContext(info).getString(
                                    R.string.system_detection_more_info_battery_not_support)));
        }
    }
}
