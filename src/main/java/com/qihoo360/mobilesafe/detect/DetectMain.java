package com.qihoo360.mobilesafe.detect;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.DeviceDetector;

/**
 * Hardware detection screen: shows the device's hardware (model, system, CPU, screen), read
 * through DeviceDetector.
 */
public class DetectMain extends PadScrollActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_main);
        addTitle((ViewGroup) findViewById(R.id.id_detect_root), getString(R.string.modul_system_detection));
        showDeviceInfo();
    }

    private void showDeviceInfo() {
        Context context = getApplicationContext();
        ((TextView) findViewById(R.id.id_detect_model)).setText(DeviceDetector.getBrand() + " "
                + DeviceDetector.getModel());
        ((TextView) findViewById(R.id.id_detect_system)).setText(DeviceDetector.getAndroidVersion());
        String cpu = DeviceDetector.getCpuCoreText(context, DeviceDetector.getCpuCoreCount());
        String freq = DeviceDetector.getCpuMaxFreq();
        if (!TextUtils.isEmpty(freq)) {
            cpu += " " + getString(R.string.system_detection_cpu_max_freq, freq + "MHz");
        }
        ((TextView) findViewById(R.id.id_detect_cpu)).setText(cpu);
        ((TextView) findViewById(R.id.id_detect_screen)).setText(Html.fromHtml(getString(
                R.string.system_detection_screen_resolution, DeviceDetector.getScreenResolution(context))));
    }
}
