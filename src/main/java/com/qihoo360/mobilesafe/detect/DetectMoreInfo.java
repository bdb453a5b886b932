package com.qihoo360.mobilesafe.detect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.BatteryInfoReceiver;
import unnamed.DetectInfoHandler;
import unnamed.DetectTask;
import unnamed.DeviceDetector;
import unnamed.GlInfoRenderer;
import unnamed.SignalStrengthListener;

/**
 * The read-only hardware sheet opened from the detection screen: DetectTask reads the device on a
 * worker thread and DetectInfoHandler fills the rows; the battery, the signal and the GPU name
 * come from their own listeners.
 */
public class DetectMoreInfo extends PadScrollActivity {

    private DetectInfoHandler handler;
    private DetectTask infoRunnable;
    private BatteryInfoReceiver batteryReceiver;
    private SignalStrengthListener signalListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_more_info);
        addTitle((ViewGroup) findViewById(R.id.id_more_info_root), DeviceDetector.getBrand() + " " + DeviceDetector.getModel());
        setTitle(DeviceDetector.getBrand() + " " + DeviceDetector.getModel());
        handler = new DetectInfoHandler(this);
        infoRunnable = new DetectTask(this);
        ((GLSurfaceView) findViewById(R.id.id_more_info_gl)).setRenderer(new GlInfoRenderer(this));
        batteryReceiver = new BatteryInfoReceiver(this, null);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        signalListener = new SignalStrengthListener(this, null);
        DeviceDetector.listenPhoneState(this, signalListener);
        handler.sendEmptyMessage(43);
        handler.sendEmptyMessage(21);
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(21);
        unregisterReceiver(batteryReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    public static Context getContext(DetectMoreInfo d) {
        return d;
    }

    public static Context getAppContext(DetectMoreInfo d) {
        return d.getApplicationContext();
    }

    public static Handler getHandler(DetectMoreInfo d) {
        return d.handler;
    }

    public static Runnable getInfoRunnable(DetectMoreInfo d) {
        return d.infoRunnable;
    }

    /** Total memory in bytes. */
    public static long getRamSize(DetectMoreInfo d) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) d.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static void finishDetection(DetectMoreInfo d) {
        d.findViewById(R.id.id_more_info_loading).setVisibility(View.GONE);
    }

    public static View getContentLayout(DetectMoreInfo d) {
        return d.findViewById(R.id.id_more_info_content);
    }

    public static View getGpuLoadingView(DetectMoreInfo d) {
        return d.findViewById(R.id.id_more_info_gpu_loading);
    }

    public static TextView getCpuModelText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_cpu_model);
    }

    public static TextView getCpuCoreNumText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_cpu_core_num);
    }

    public static TextView getCpuMaxFreqText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_cpu_max_freq);
    }

    public static TextView getCpuMinFreqText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_cpu_min_freq);
    }

    public static TextView getRamTotalText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_ram_total);
    }

    public static TextView getInternalTotalText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_internal_total);
    }

    public static TextView getInternalSdTotalText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_internal_sd_total);
    }

    public static TextView getExternalSdTotalText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_external_sd_total);
    }

    public static TextView getGpuModelText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_gpu_model);
    }

    public static TextView getScreenResolutionText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_screen_resolution);
    }

    public static TextView getScreenDpiText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_screen_dpi);
    }

    public static TextView getMultiTouchText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_multi_touch);
    }

    public static TextView getBootTimeText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_boot_time);
    }

    public static TextView getWifiCloseText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_wifi_close);
    }

    public static TextView getWifiNameText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_wifi_name);
    }

    public static TextView getWifiIpText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_wifi_ip);
    }

    public static TextView getWifiSpeedText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_wifi_speed);
    }

    public static TextView getWifiMacText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_wifi_mac);
    }

    public static TextView getBluetoothCloseText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_bluetooth_close);
    }

    public static TextView getBluetoothNameText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_bluetooth_name);
    }

    public static TextView getBluetoothMacText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_bluetooth_mac);
    }

    public static TextView getBackCameraText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_back_camera);
    }

    public static TextView getFrontCameraText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_front_camera);
    }

    public static TextView getOperatorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_operator);
    }

    public static TextView getNetworkTypeText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_network_type);
    }

    public static TextView getOrientationSensorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_orientation_sensor);
    }

    public static TextView getAccelerometerSensorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_accelerometer_sensor);
    }

    public static TextView getLightSensorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_light_sensor);
    }

    public static TextView getMagneticFieldSensorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_magnetic_field_sensor);
    }

    public static TextView getProximitySensorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_proximity_sensor);
    }

    public static TextView getGyroscopeSensorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_gyroscope_sensor);
    }

    public static TextView getTemperatureSensorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_temperature_sensor);
    }

    public static TextView getPressureSensorText(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_pressure_sensor);
    }

    public static TextView getLevelView(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_level);
    }

    public static TextView getVoltageView(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_voltage);
    }

    public static TextView getTemperatureView(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_temperature);
    }

    public static TextView getTypeView(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_type);
    }

    public static TextView getHealthView(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_health);
    }

    public static TextView getSignalView(DetectMoreInfo d) {
        return (TextView) d.findViewById(R.id.id_more_info_signal);
    }
}
