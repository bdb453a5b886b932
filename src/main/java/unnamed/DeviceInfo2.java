/*
 * Reads device identifiers through static helpers that share no state: the CPU serial from a shell
 * command over /proc/cpuinfo, the IMEI and Wi-Fi MAC through system services fetched with
 * ServiceUtils, the build serial by reflection, and the Android ID from secure settings.
 * getBuildSerial, getAndroidId and getWifiMacAddress catch any Exception and return null, while
 * getImei catches nothing. The build serial and Android ID are lowercased, like every line
 * getCpuSerial reads; the IMEI and MAC are returned as the platform gives them.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class DeviceInfo2 {

    /**
     * Reads at most 99 lines. It takes the first line whose key, before its colon, contains
     * "serial". "Serial : 00ab" yields "00ab". It returns null when no line matches or reading
     * fails.
     */
    public static String getCpuSerial() {
        String serial = null;
        Process process = null;
        LineNumberReader input = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            
            for (int i = 1; i < 100; i++) {
                String str = input.readLine();
                if (str == null) break;
                
                // Matching runs on the lowercased line, so "Serial" and "SERIAL" both match, and
                // the returned value comes back lowercased too: "Serial : 00AB" gives "00ab".
                str = str.toLowerCase();
                int sIdx = str.indexOf("serial");
                int pIdx = str.indexOf(":");
                
                // pIdx > 0 rejects a line that starts with a colon. sIdx < pIdx rejects a line
                // such as "model : serial x", where "serial" appears only after the colon.
                if (sIdx > -1 && pIdx > 0 && sIdx < pIdx) {
                    serial = str.substring(pIdx + 1);
                    serial = serial.trim();
                    break;
                }
            }
        } catch (IOException ex) {
        } finally {
            // input is still null if exec or the reader setup threw. Destroying the process here
            // stops the command even when the loop broke early on a match.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return serial;
    }

    /**
     * @return imei
     */
    public static String getImei(Context ctx) {
        // Nothing here catches, so a null service or a failure from getDeviceId reaches the
        // caller.
        TelephonyManager tm = (TelephonyManager) ServiceUtils.getSystemService(ctx, Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * @return android.os.Build.SERIAL
     */
    public static String getBuildSerial() {
        String serial = null;
        try {
            // Below API level 9 the field is not read and null is returned.
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                // get(null) works because SERIAL is a static field.
                serial = (String) android.os.Build.class.getField("SERIAL").get(null);
                if (serial != null) {
                    serial = serial.toLowerCase();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return serial;
    }

    /**
     * @return android.provider.Settings.Secure.ANDROID_ID
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Below API level 8 the setting is not read and null is returned.
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId != null) {
                    androidId = androidId.toLowerCase();
                }
            }
        } catch (Exception ex) {
        }
        return androidId;
    }

    /**
     * @return Wi-Fi mac address
     */
    public static String getWifiMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifiMan = (WifiManager) ServiceUtils.getSystemService(context, Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            // A null WifiInfo yields null. A null manager throws inside the try and also ends as
            // null.
            mac = (wifiInfo == null) ? null : wifiInfo.getMacAddress();
        } catch (Exception ex) {
        }
        return mac;
    }

}
