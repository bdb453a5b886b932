/*
 * Turns detection results that arrive as Messages into updates of the more-info screen's views.
 * Senders such as DetectTask and GlInfoRenderer put a what code on each message, and usually a
 * ready-formatted string in obj. handleMessage runs on the thread of this handler's Looper, reads
 * the target view from the DetectMoreInfo instance through its static getters, and sets that
 * view's text or visibility. A few codes do more: 21 reposts itself to keep the boot time current,
 * 42 decodes a sensor bitmask from arg1, 43 starts the info runnable on a new thread, and 44 ends
 * detection and reveals the content layout.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.qihoo360.mobilesafe.detect.DetectMoreInfo;
import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * 根据检测结果更新更多信息界面的控件
 */
public class DetectInfoHandler extends Handler {
	
	/**
	 * Screen whose views and context every case reads through DetectMoreInfo's static accessors;
	 * it is set once and never replaced.
	 */
	final DetectMoreInfo detectMoreInfo;
	
	 /**
	  * Creating a Handler without a Looper binds it to the creating thread's Looper, so this
	  * should be built on the UI thread for the view updates below to be legal.
	  */
	 public DetectInfoHandler(DetectMoreInfo dmi) {
		
		 detectMoreInfo = dmi;
	}

	/**
	 * The switch has no default, so what codes it doesn't list (for example 1, 2 or 11) are
	 * dropped silently. Most cases cast obj to String, and a sender that puts something else there
	 * gets a ClassCastException on this thread.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 3:// CPU model
			// Html.fromHtml lets the formatted resource strings carry markup such as bold labels,
			// so the text is parsed rather than shown raw.
			DetectMoreInfo.getCpuModelText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 4:// CPU cores
			DetectMoreInfo.getCpuCoreNumText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 5:// CPU freq max
			DetectMoreInfo.getCpuMaxFreqText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 6:// CPU freq min
			DetectMoreInfo.getCpuMinFreqText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 7:// RAM total
			DetectMoreInfo.getRamTotalText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 8:// Internal total
			DetectMoreInfo.getInternalTotalText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 9:// Internal SD total
			// Only devices whose storage type is present send codes 9 and 10, so these views are
			// made visible here before their text is filled in.
			DetectMoreInfo.getInternalSdTotalText(detectMoreInfo).setVisibility(View.VISIBLE);
			DetectMoreInfo.getInternalSdTotalText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 10:// External total
			DetectMoreInfo.getExternalSdTotalText(detectMoreInfo).setVisibility(View.VISIBLE);
			DetectMoreInfo.getExternalSdTotalText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 12: {// GPU model
			// obj holds the raw GL_RENDERER string from GlInfoRenderer and not a formatted line,
			// so the label is built here from a resource template.
			String gpuModel = (String) msg.obj;

			// TextUtils.isEmpty covers both null and "", and both show the gpu_model_null text.
			if (!TextUtils.isEmpty(gpuModel)) {
				DetectMoreInfo.getGpuModelText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_gpu_model,
								gpuModel)));
			} else {
				DetectMoreInfo.getGpuModelText(detectMoreInfo).setText(Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo)
						.getString(R.string.system_detection_more_info_gpu_model_null)));
			}
			// The GPU loading indicator is hidden on either branch, once the renderer name has
			// come back from the GL thread.
			DetectMoreInfo.getGpuLoadingView(detectMoreInfo).setVisibility(View.GONE);
		}
			break;
		case 13:// Screen resolution
			DetectMoreInfo.getScreenResolutionText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 14:// Screen DPI
			DetectMoreInfo.getScreenDpiText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 15:// Screen MultiTouch
			DetectMoreInfo.getMultiTouchText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 21:// Time since boot, refreshed every second
			// elapsedRealtime is in milliseconds and includes deep sleep; dividing by 1000 gives
			// seconds, and formatElapsedTime renders for example 3725 seconds as "1:02:05".
			DetectMoreInfo.getBootTimeText(detectMoreInfo).setText(Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_more_info_battery_time_from_boot,
							DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000))));
			// Reposting the same code one second later makes the boot-time line tick every second;
			// nothing in this handler removes message 21, so the loop runs as long as the handler
			// keeps receiving it.
			DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessageDelayed(21, 1000);
			break;
		case 22:// Wifi close text gone
			// Codes 22 and 32 hide the "closed" line when the radio is on, and 28–31 and 36–37
			// hide the detail lines when it is off, so only one of the two groups stays shown.
			DetectMoreInfo.getWifiCloseText(detectMoreInfo).setVisibility(View.GONE);
			break;
		case 23:// Wifi name
			DetectMoreInfo.getWifiNameText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 24:// Wifi ip
			DetectMoreInfo.getWifiIpText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 25:// Wifi speed
			DetectMoreInfo.getWifiSpeedText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 26:// Wifi mac address
			DetectMoreInfo.getWifiMacText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 27:// Wifi close
			DetectMoreInfo.getWifiCloseText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 28:// Wifi name gone
			DetectMoreInfo.getWifiNameText(detectMoreInfo).setVisibility(View.GONE);
			break;
		case 29: // Wifi ip gone
			DetectMoreInfo.getWifiIpText(detectMoreInfo).setVisibility(View.GONE);
			break;
		case 30:// Wifi speed gone
			DetectMoreInfo.getWifiSpeedText(detectMoreInfo).setVisibility(View.GONE);
			break;
		case 31:// Wifi mac gone
			DetectMoreInfo.getWifiMacText(detectMoreInfo).setVisibility(View.GONE);
			break;
		case 32: // Bluetooth close text gone
			DetectMoreInfo.getBluetoothCloseText(detectMoreInfo).setVisibility(View.GONE);
			break;
		case 33:// Bluetooth name
			DetectMoreInfo.getBluetoothNameText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 34:// Bluetooth mac address
			DetectMoreInfo.getBluetoothMacText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 35:// Bluetooth close
			DetectMoreInfo.getBluetoothCloseText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 36:// Bluetooth name gone
			DetectMoreInfo.getBluetoothNameText(detectMoreInfo).setVisibility(View.GONE);
			break;
		case 37:// Bluetooth address gone
			DetectMoreInfo.getBluetoothMacText(detectMoreInfo).setVisibility(View.GONE);
			break;
		case 38:// Back camera
			DetectMoreInfo.getBackCameraText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 39:// Front camera
			DetectMoreInfo.getFrontCameraText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 40:// Network operator
			DetectMoreInfo.getOperatorText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 41:// Cellular network type
			DetectMoreInfo.getNetworkTypeText(detectMoreInfo).setText(Html.fromHtml((String) msg.obj));
			break;
		case 42: { // Sensors

			// arg1 carries one bit per sensor type, and each set bit selects the "present" text
			// while a clear bit selects sensor_null. For example flags 0x23 (1 + 2 + 0x20) mark
			// orientation, accelerometer and gyroscope present and the other five absent.
			int sensorFlags = msg.arg1;

			// Every one of the eight rows is rewritten whatever the flags are, so a repeated
			// message 42 fully replaces earlier sensor text.
			if ((sensorFlags & 1) != 0) {
				DetectMoreInfo.getOrientationSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_orientation_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor))));
			} else {
				DetectMoreInfo.getOrientationSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_orientation_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor_null))));
			}

			if ((sensorFlags & 2) != 0) {
				DetectMoreInfo.getAccelerometerSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_accelerometer_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor))));
			} else {
				DetectMoreInfo.getAccelerometerSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_accelerometer_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor_null))));
			}


			if ((sensorFlags & 4) != 0) {
				DetectMoreInfo.getLightSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_light_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor))));
			} else {
				DetectMoreInfo.getLightSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_light_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor_null))));
			}

			if ((sensorFlags & 8) != 0) {
				DetectMoreInfo.getMagneticFieldSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_magnetic_field_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor))));
			} else {
				DetectMoreInfo.getMagneticFieldSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_magnetic_field_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor_null))));
			}

			// Bits 0x10 through 0x80 continue the same pattern for proximity, gyroscope,
			// temperature and pressure.
			if ((sensorFlags & 0x10) != 0) {
				DetectMoreInfo.getProximitySensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_proximity_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor))));
			} else {
				DetectMoreInfo.getProximitySensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_proximity_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor_null))));
			}

			if ((sensorFlags & 0x20) != 0) {
				DetectMoreInfo.getGyroscopeSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_gyroscope_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor))));
			} else {
				DetectMoreInfo.getGyroscopeSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_gyroscope_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor_null))));
			}

			if ((sensorFlags & 0x40) != 0) {
				DetectMoreInfo.getTemperatureSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_temperature_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor))));
			} else {
				DetectMoreInfo.getTemperatureSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_temperature_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor_null))));
			}

			if ((sensorFlags & 0x80) != 0) {
				DetectMoreInfo.getPressureSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_pressure_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor))));
			} else {
				DetectMoreInfo.getPressureSensorText(detectMoreInfo).setText(
						Html.fromHtml(DetectMoreInfo.getContext(detectMoreInfo).getString(
								R.string.system_detection_more_info_others_pressure_sensor,
								DetectMoreInfo.getContext(detectMoreInfo).getString(
										R.string.system_detection_more_info_others_sensor_null))));
			}
		}
			break;
			
			
		// The info runnable is started on a new thread so that slow device queries don't block the
		// thread this handler runs on; its results come back as further messages to this handler.
		case 43: {// Run the info task on a background thread
			new Thread(DetectMoreInfo.getInfoRunnable(detectMoreInfo)).start();
			
		}
			break;
			
		case 44: {// Detection finished
			// finishDetection is called before the content layout becomes visible, so that
			// whatever state it changes is applied before the filled-in views appear.
			DetectMoreInfo.finishDetection(detectMoreInfo);
			DetectMoreInfo.getContentLayout(detectMoreInfo).setVisibility(View.VISIBLE);
		}
			break;
			
		}
	}
	
	
}
