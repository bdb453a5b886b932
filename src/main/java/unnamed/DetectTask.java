/*
 * Gathers device hardware and connectivity details on a background thread and hands each result to
 * the screen's handler as a Message, which DetectInfoHandler then applies to a view. run() queries
 * DeviceDetector, PackageUtils and the platform, formats each value with a string resource
 * template from the DetectMoreInfo context, and sends it under a fixed what code in a fixed order:
 * CPU, RAM, storage, screen, Wi-Fi, Bluetooth, cameras, operator, sensors. Sensor presence travels
 * as a bitmask in arg1 rather than as a string. The last message sent, code 44, tells the handler
 * that detection has finished.
 */
package unnamed;

import android.net.wifi.WifiInfo;
import android.os.Message;

import com.qihoo360.mobilesafe.detect.DetectMoreInfo;
import com.qihoo360.mobilesafe.util.StorageDevice;
import com.qihoo360.mobilesafe.util.StorageDevice.StorageDeviceType;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;
import java.util.Locale;

/**
 * Everything it sends goes through DetectMoreInfo.getHandler, and DetectInfoHandler only touches
 * views when it handles the messages, so run() itself makes no view changes.
 */
public class DetectTask implements Runnable
{
	/**
	 * Scratch slot reused for each outgoing message; it is reassigned to a new Message before
	 * every send because a sent Message belongs to the queue until it is handled.
	 */
	Message message;
	
		final DetectMoreInfo detectMoreInfo;
		public DetectTask(DetectMoreInfo dmi) {
			
			detectMoreInfo = dmi;
		}

		/**
		 * Each formatted string is built on this thread, and only the finished text crosses to the
		 * handler, keeping slow calls such as file and sensor queries off the thread the handler
		 * runs on.
		 */
		@Override
        public void run() {
	        
	        String cpuModelInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
					R.string.system_detection_cpu_model,
					DeviceDetector.getCpuName());
			
			message = new Message();
			message.what = 3;
			message.obj = cpuModelInfo;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
			
			String cpuCorenmInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
					R.string.system_detection_cpu_core_num,
					DeviceDetector.getCpuCoreCount());
			
			message = new Message();
			message.what = 4;
			message.obj = cpuCorenmInfo;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
			
			
			String cpuMaxFreqInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
					R.string.system_detection_cpu_max_freq,
					DeviceDetector.getCpuMaxFreq());
			
			message = new Message();
			message.what = 5;
			message.obj = cpuMaxFreqInfo;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
			
			String cpuMinFreqInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
					R.string.system_detection_cpu_min_freq,
					DeviceDetector.getCpuMinFreq());
			
			message = new Message();
			message.what = 6;
			message.obj = cpuMinFreqInfo;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);

			// The RAM size comes from DetectMoreInfo and is turned into readable text by
			// FileUtils.formatSize before it goes into the template.
			String memSizeInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
					R.string.system_detection_ram_total,
					FileUtils.formatSize(DetectMoreInfo.getRamSize(detectMoreInfo)));
			
			message = new Message();
			message.what = 7;
			message.obj = memSizeInfo;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);

			// Each device sends one message for its type: SYSTEM → 8, INTERNAL → 9, EXTERNAL → 10.
			// If two devices share a type, both messages are sent and the later one overwrites the
			// earlier text.
			List<StorageDevice> devices = PackageUtils.getStorageDevices(DetectMoreInfo.getContext(detectMoreInfo));
			for (StorageDevice device: devices) {
				// The three type checks are separate ifs rather than else-ifs, but a device has a
				// single type, so at most one of them fires per device.
				if (StorageDeviceType.SYSTEM == device.type) {
					String sysRomTotalInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_internal_total,
							FileUtils.formatSize(device.totalSize),
							FileUtils.formatSize(device.freeSize));
					message = new Message();
					message.what = 8;
					message.obj = sysRomTotalInfo;
					DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
				}
				if (StorageDeviceType.INTERNAL == device.type) {
					String sdcardTotalInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_internal_sd_total,
							FileUtils.formatSize(device.totalSize),
							FileUtils.formatSize(device.freeSize));
					message = new Message();
					message.what = 9;
					message.obj = sdcardTotalInfo;
					DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
				}
				if (StorageDeviceType.EXTERNAL == device.type) {
					String extsdTotalInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_external_sd_total,
							FileUtils.formatSize(device.totalSize),
							FileUtils.formatSize(device.freeSize));
					message = new Message();
					message.what = 10;
					message.obj = extsdTotalInfo;
					DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
				}
			}
			
			String displyInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
					R.string.system_detection_screen_resolution,
					DeviceDetector.getScreenResolution(DetectMoreInfo.getContext(detectMoreInfo)));
			
			message = new Message();
			message.what = 13;
			message.obj = displyInfo;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
			
			String dpiInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
					R.string.system_detection_more_info_screen_dpi, 
					PackageUtils.getScreenDpi(DetectMoreInfo.getContext(detectMoreInfo)));
			
			message = new Message();
			message.what = 14;
			message.obj = dpiInfo;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
			
			// multitouch 
			String multiTouchString;
			// The multi-touch line has no value to format; one of two fixed resource strings is
			// chosen by the DeviceDetector check.
			if (DeviceDetector.hasMultitouch(DetectMoreInfo.getContext(detectMoreInfo))) {
				multiTouchString = DetectMoreInfo.getContext(detectMoreInfo).getString(R.string.system_detection_more_info_screen_multi_touch);
            } else {
            	multiTouchString = DetectMoreInfo.getContext(detectMoreInfo).getString(R.string.system_detection_more_info_screen_multi_touch_null);
            }
			
			message = new Message();
			message.what = 15;
			message.obj = multiTouchString;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
			
			// Sent once here; from then on DetectInfoHandler reposts code 21 itself every second
			// to refresh the boot time.
			DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(21);
			
			// wifi info
			if (DeviceDetector.isWifiEnabled(DetectMoreInfo.getContext(detectMoreInfo))) {
				
				// When Wi-Fi is on, code 22 hides the "closed" text and codes 23–26 fill in name,
				// IP, speed and MAC.
				WifiInfo wifiinfo = DeviceDetector.getWifiInfo(DetectMoreInfo.getContext(detectMoreInfo));
				
				DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(22);

				// ssid(network name) info
				String wifinameInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_net_wifi_name,
						wifiinfo.getSSID());
				message = new Message();
				message.what = 23;
				message.obj = wifinameInfo;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
				

				// ip address
				int ipAddress = wifiinfo.getIpAddress();
				String sIp = (ipAddress & 0xff)
						+ "." + ((ipAddress >> 8) & 0xff)
						+ "." + ((ipAddress >> 16) & 0xff)
						+ "."
						+ ((ipAddress >> 24) & 0xff);
				String wifiipInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_net_wifi_ip,
						sIp);
				message = new Message();
				message.what = 24;
				message.obj = wifiipInfo;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);

				// link speed
				String wifispeedInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_net_wifi_speed,
						wifiinfo.getLinkSpeed());
				message = new Message();
				message.what = 25;
				message.obj = wifispeedInfo;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);

				

				// Mac address
				String wifimacInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_net_wifi_mac,
						wifiinfo.getMacAddress().toUpperCase(Locale.US));
				message = new Message();
				message.what = 26;
				message.obj = wifimacInfo;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
				
			} else {
				// When Wi-Fi is off, code 27 sets the "closed" text and codes 28–31 hide the four
				// detail lines.
				String wifiCloseInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_net_wifi_close);
				
				message = new Message();
				message.what = 27;
				message.obj = wifiCloseInfo;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
				DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(28);
				DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(29);
				DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(30);
				DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(31);
			}
			
			// bluetooth info
			if (DeviceDetector.isBluetoothEnabled()) {
				// Bluetooth follows the Wi-Fi pattern: 32 hides the "closed" text before 33 and 34
				// fill in the name and address, while the off branch sends 35 and then hides both
				// lines with 36 and 37.
				DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(32);
				// bluetooth name
				String Name = DeviceDetector.getBluetoothName();
				
				String bluetoothNameInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_net_bluetooth_name,
						Name);
				message = new Message();
				message.what = 33;
				message.obj = bluetoothNameInfo;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);

				// bluetooth address
				String bluetoothAddInfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_net_bluetooth_mac,
						DeviceDetector.getBluetoothAddress().toUpperCase(Locale.US));
				message = new Message();
				message.what = 34;
				message.obj = bluetoothAddInfo;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
				
			} else {
				String bluetoothinfo = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_net_bluetooth_close);
				message = new Message();
				message.what = 35;
				message.obj = bluetoothinfo;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
				DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(36);
				DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(37);
			}

			// camera info
			String camera1Info;
			String camera2Info;
			// Only the first two entries of the list are read, and each chosen camera contributes
			// the first two entries of its resolution array to the template. Slot 38 is the back
			// camera and slot 39 the front.
			List<CameraInfo> cameraInfos = DeviceDetector.getCameraInfos();

			// With no cameras, both slots get their "none" strings.
			if (cameraInfos.size() == 0) {
				camera1Info = DetectMoreInfo.getContext(detectMoreInfo).getString(R.string.system_detection_more_info_camera_back_null);
				camera2Info = DetectMoreInfo.getContext(detectMoreInfo).getString(R.string.system_detection_more_info_camera_front_null);
			} else if (cameraInfos.size() == 1) {
				CameraInfo cameraInfo = cameraInfos.get(0);
				// With one camera, its facing decides which slot gets it, and the other slot gets
				// its "none" string.
				if (cameraInfo.facing == DeviceDetector.cameraFacingBack) {
					camera1Info = DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_more_info_camera_back,
							cameraInfo.resolution[0], 
							cameraInfo.resolution[1]);
					camera2Info = DetectMoreInfo.getContext(detectMoreInfo).getString(R.string.system_detection_more_info_camera_front_null);
				} else {
					camera1Info = DetectMoreInfo.getContext(detectMoreInfo).getString(R.string.system_detection_more_info_camera_back_null);
					camera2Info = DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_more_info_camera_front,
							cameraInfo.resolution[0],
							cameraInfo.resolution[1]);
				}
			} else {
				CameraInfo cameraInfo1 = cameraInfos.get(0);
				CameraInfo cameraInfo2 = cameraInfos.get(1);
				// With two or more cameras, only the first one's facing is compared with
				// cameraFacingBack. If it is not back-facing, the two cameras swap slots and the
				// second camera's facing is never read.
				if (cameraInfo1.facing == DeviceDetector.cameraFacingBack) {
					camera1Info = DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_more_info_camera_back, 
							cameraInfo1.resolution[0],
							cameraInfo1.resolution[1]);
					camera2Info = DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_more_info_camera_front,
							cameraInfo2.resolution[0], 
							cameraInfo2.resolution[1]);
				} else {
					camera1Info = DetectMoreInfo.getContext(detectMoreInfo).getString(R.string.system_detection_more_info_camera_back,
							cameraInfo2.resolution[0],
							cameraInfo2.resolution[1]);
					camera2Info = DetectMoreInfo.getContext(detectMoreInfo).getString(
							R.string.system_detection_more_info_camera_front,
							cameraInfo1.resolution[0],
							cameraInfo1.resolution[1]);
				}
			}
			
			
			message = new Message();
			message.what = 38;
			message.obj = camera1Info;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
			
			message = new Message();
			message.what = 39;
			message.obj = camera2Info;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);

			// service provider info
			String telephonyOperator;
			String networkType;
			// Without a ready SIM, the operator and network-type lines fall back to their "none"
			// resource strings instead of querying telephony.
			if (DeviceDetector.isSimReady(DetectMoreInfo.getContext(detectMoreInfo))) {
				telephonyOperator = DeviceDetector.getOperatorName(DetectMoreInfo.getContext(detectMoreInfo));

				// cellular network type
				networkType = DeviceDetector.getNetworkType(DetectMoreInfo.getContext(detectMoreInfo));
			} else {

				telephonyOperator = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_others_communication_operator_null);
				networkType = DetectMoreInfo.getContext(detectMoreInfo).getString(
						R.string.system_detection_more_info_others_cellular_network_type_null);
			}
				
				// Codes 40 and 41 are sent on both branches, so those two lines are always filled.
				message = new Message();
				message.what = 40;
				message.obj = telephonyOperator;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);

				message = new Message();
				message.what = 41;
				message.obj = networkType;
				DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);
			
			
			// Each sensor type is a single bit, from 1 for orientation through 0x80 for pressure,
			// decoded by case 42 in DetectInfoHandler.
			int sensorFlags = DeviceDetector.getSensorFlags(DetectMoreInfo.getContext(detectMoreInfo));

			// The sensor message is the last result sent before code 44. Because a Handler
			// delivers the messages one sender posts in the order they were sent, the handler has
			// applied every result above before it handles code 44.
			message = new Message();
			message.what = 42;
			message.arg1 = sensorFlags;
			DetectMoreInfo.getHandler(detectMoreInfo).sendMessage(message);

			// detection finished
			DetectMoreInfo.getHandler(detectMoreInfo).sendEmptyMessage(44);
        }
}
