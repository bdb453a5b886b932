/*
 * Gathers device facts: model and brand from Build, CPU name, core count, frequencies and load
 * from /proc and /sys files, and screen, radio, Bluetooth, camera and sensor data through system
 * services and reflection. It also maps score values to level numbers, icons and texts in the
 * app's resources. Every member is static. getCpuUsage keeps the previous /proc/stat line in a
 * static field, so it needs two calls spaced in time to give a nonzero figure. getCameraInfos
 * rewrites the two public facing fields that its pre-API-9 path then uses.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceDetector {

	/**
	 * Raw first line of /proc/stat from the previous getCpuUsage call. It is null until the first
	 * call, so that call only records a baseline.
	 */
	private static String lastCpuStat = null;
	private static final String TAG = "DetectUtil";
	/**
	 * Default facing values. getCameraInfos overwrites both from Camera.CameraInfo on API 9 and
	 * later, and its pre-9 path tags its single camera with cameraFacingBack.
	 */
	public static int cameraFacingBack = 0;
	public static int cameraFacingFront = 1;
	
	/**
	 * 获取设备型号，即厂商型号
	 * @return
	 */
	public static String getModel(){
		return Build.MODEL;
	}
	
	/**
	 * 获取设备品牌
	 * @return
	 */
	public static String getBrand(){
		return Build.BRAND;
	}

	/**
	 * 获取CPU型号
	 * @return
	 */
	public static String getCpuName(){
		// Scans /proc/cpuinfo for the first line starting with Processor and returns the trimmed
		// text after its first colon. The loop variable doubles as the result: if no such line
		// exists the loop ends on null and null is returned, while a failure to open the file
		// leaves the empty string.
		String cpu = "";
        try{
        	BufferedReader br = null;
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            for(cpu = br.readLine();cpu!=null ;cpu = br.readLine()){
            	if(cpu.startsWith("Processor")){
					cpu = cpu.split(":")[1].trim();
					break;
            	}
            }
            br.close();
        }catch(Exception e){
        	Log.e(TAG, "", e);
        }
        return cpu;
	}
	
	/**
	 * 获取CPU核心个数
	 * @return
	 */
	public static int getCpuCoreCount(){
		// Counts entries of /sys/devices/system/cpu accepted by CpuDirFilter, so only cpu0 through
		// cpu9 can be counted. If list returns null, the length access throws, the exception is
		// logged and 0 is returned.
		int cpuNum = 0;       
        try{
        	File dir = new File("/sys/devices/system/cpu");
        	String[] files = dir.list(new CpuDirFilter());
        	cpuNum = files.length;       	
        }catch(Exception e){
        	Log.e(TAG, "", e);
        }

        return cpuNum;
	}
	
	/**
	 * 获取CPU最大频率，单位MHz
	 * @return
	 */
	public static String getCpuMaxFreq(){
		// The sysfs file holds kHz, and integer division by 1000 gives MHz, so 1512000 becomes
		// "1512". If parsing fails, the raw line is returned unchanged, or null when the file is
		// empty. The empty string is returned when the file cannot be opened.
		String maxFreq = "";
        try{
        	BufferedReader br = null;
        	br = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")));
            maxFreq = br.readLine();
            long freq = Long.valueOf(maxFreq);
            freq = freq/1000;
            maxFreq = String.valueOf(freq);
            br.close();
        }catch(Exception e){
        	Log.e(TAG, "", e);
        }
        return maxFreq ;
	}

	/**
	 * 获取CPU最小频率，单位MHz
	 * @return
	 */
	public static String getCpuMinFreq(){
		// Same kHz-to-MHz conversion and failure results as getCpuMaxFreq, read from
		// cpuinfo_min_freq of cpu0.
		String minFreq = "";
		try{
			BufferedReader br = null;
			br = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq")));
			minFreq = br.readLine();
			long freq = Long.valueOf(minFreq);
			freq = freq / 1000;
			minFreq = String.valueOf(freq);
			br.close();
		}catch(Exception e){
			Log.e(TAG, "", e);
		}
		return minFreq;
	}
	
	/**
	 * 获取CPU当前频率，单位MHz
	 * @return
	 */
	public static String getCpuCurrentFreq(){
		// Reads the current scaling frequency of cpu0 only, so other cores are not reflected.
		// Conversion and failure results match getCpuMaxFreq.
		String currFreq = "";
		try{
			BufferedReader br = null;
			br = new BufferedReader(new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")));
			currFreq = br.readLine();
			long freq = Long.valueOf(currFreq);
			freq = freq / 1000;
			currFreq = String.valueOf(freq);
			br.close();
		}catch(Exception e){
			Log.e(TAG, "", e);
		}
		return currFreq;
	}
	
	/**
	 * 获取某时刻CPU使用率
	 * @return
	 */
	public static long getCpuUsage(){
		// Returns the busy percentage of the interval between this call and the previous one,
		// taken from the aggregate cpu line of /proc/stat.
		long cpuUsage = 0;
		try{
			String line;
			BufferedReader br = null;
			br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
			line = br.readLine();
			// After splitting on whitespace, index 0 is the cpu label and 1 to 7 are the user,
			// nice, system, idle, iowait, irq and softirq jiffies. Later columns are ignored.
			if(null != lastCpuStat) {
				String[] lastStats = lastCpuStat.split("\\s{1,}");
				String[] currStats = line.split("\\s{1,}");
				long lastUser = Long.parseLong(lastStats[1].trim());
				long currUser = Long.parseLong(currStats[1].trim());
				long lastNice = Long.parseLong(lastStats[2].trim());
				long currNice = Long.parseLong(currStats[2].trim());
				long lastSystem = Long.parseLong(lastStats[3].trim());
				long currSystem = Long.parseLong(currStats[3].trim());
				long lastIdle = Long.parseLong(lastStats[4].trim());
				long currIdle = Long.parseLong(currStats[4].trim());
				long lastIowait = Long.parseLong(lastStats[5].trim());
				long currIowait = Long.parseLong(currStats[5].trim());
				long lastIrq = Long.parseLong(lastStats[6].trim());
				long currIrq = Long.parseLong(currStats[6].trim());
				long lastSoftirq = Long.parseLong(lastStats[7].trim());
				long currSoftirq = Long.parseLong(currStats[7].trim());
				
				long lastTotal = lastUser + lastNice + lastSystem + lastIdle + lastIowait + lastIrq + lastSoftirq;
				long currTotal = currUser + currNice + currSystem + currIdle + currIowait + currIrq + currSoftirq;
				// Divides the busy delta by the total delta and scales to percent with integer
				// division. Totals going from 1000 to 1200 with idle from 800 to 900 give
				// ((1200-900)-(1000-800))*100/200 = 50. Equal totals would divide by zero, so 0 is
				// returned instead.
				if(currTotal != lastTotal)
				    cpuUsage = ((currTotal - currIdle) - (lastTotal - lastIdle)) * 100 / (currTotal - lastTotal);
				else
					cpuUsage = 0;
			} else {
				cpuUsage = 0;
			}
			// The baseline is replaced whenever the line parses, including on the first call, so
			// each result covers only the time since the preceding call.
			lastCpuStat = line;
			br.close();
		}catch(Exception e){
			Log.e(TAG, "", e);
		}
		return cpuUsage;
	}
	
	/**
	 * 获取屏幕分辨率
	 * @param context
	 * @return
	 */
	public static String getScreenResolution(Context context){
		// Returns width x height. The width comes from the default Display, and the height is the
		// largest of getHeight and three values from Display methods reached by reflection.
		StringBuilder resolution = new StringBuilder();
	    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = windowManager.getDefaultDisplay();  
	    int widthPixels = display.getWidth();  
	    int heightPixels = display.getHeight();  
	    int realHeight = 0;
	    int rawHeight = 0;
	    int heightFromRealSize = 0;
	  
	    // If getRawHeight cannot be found or called, the exception is logged and rawHeight stays
	    // 0, so it cannot win the maximum below.
	    try {  
	        Method method = Display.class.getDeclaredMethod("getRawHeight");
		    rawHeight = (Integer)method.invoke(display);
	    } catch (Exception e) {  
	    	Log.e(TAG, "", e);
	    }
	    
	    try {
	        Method method = Display.class.getDeclaredMethod("getRealHeight");
	        realHeight = ((Integer)method.invoke(display)).intValue();
	    } catch (Exception e) {
	    	Log.e(TAG, "", e);
	    }
	    
	    // getRealSize fills a Point. Whichever coordinate equals the current width counts as width
	    // and the other as height, so the match works in either orientation. If neither equals the
	    // width, this candidate stays 0.
	    try {
	    	Method method = Display.class.getDeclaredMethod("getRealSize", Point.class);
	    	Point point = new Point();
	    	method.invoke(display, point);
	    	if(point.x == widthPixels) {
		    	heightFromRealSize = point.y;
	    	} else if(point.y == widthPixels) {
	    		heightFromRealSize = point.x;
	    	}
	    } catch (Exception e) {
	    	Log.e(TAG, "", e);
	    }
	    
	    // Keeps the maximum of the four candidates in turn. With getHeight 1184, raw 0, real 1280
	    // and real-size height 1280, the height is 1280, and with width 720 the result is
	    // "720x1280".
	    int finalHeight = 0;
	    if(heightPixels >= rawHeight)
	    	finalHeight = heightPixels;
	    else 
	    	finalHeight = rawHeight;
	    
	    if(finalHeight >= realHeight)
	    	finalHeight = finalHeight;
	    else 
	    	finalHeight = realHeight;
	    
	    if(finalHeight >= heightFromRealSize)
	    	finalHeight = finalHeight;
	    else
	    	finalHeight = heightFromRealSize;
	    
		resolution.append(widthPixels).append('x').append(finalHeight);
		return resolution.toString();
	}

	/**
	 * 获取Android系统版本号
	 * @return
	 */
	public static String getAndroidVersion(){
		StringBuilder builder = new StringBuilder();
		builder.append("Android ");
		builder.append(Build.VERSION.RELEASE);
		return builder.toString();
	}

	
	/**
	 * True only for SIM_STATE_READY; every other SIM state gives false.
	 */
	public static boolean isSimReady(final Context context) { 
	    TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
	    int simState = telephonyManager.getSimState();
	    if (simState != TelephonyManager.SIM_STATE_READY) {
	          return false;
	    }
	    return true; 
	}
	
	public static void listenPhoneState(Context context, PhoneStateListener phoneStateListener) {
		// Registers the caller's listener for signal strength changes only. Updates continue until
		// the same listener is passed to listen with LISTEN_NONE.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	
	/**
	 * 是否支持多指触控
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	static public boolean hasMultitouch(Context context) {
	    // Asks the package manager whether the device declares the multitouch touchscreen feature.
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}
	
	public static boolean isWifiEnabled(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A null WifiManager counts as Wi-Fi off instead of causing a failure.
		if(wifiManager == null) {
			return false;
		}
		return wifiManager.isWifiEnabled();
	}
	
	public static WifiInfo getWifiInfo(Context context){
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo();
	}
	
	public static boolean isBluetoothEnabled(){
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Devices without a Bluetooth adapter get null from getDefaultAdapter and report disabled.
		if(adapter == null) {
			return false;
		}
		return adapter.isEnabled();
	}
	
	public static String getBluetoothName() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter.getName();
	}
	
	public static String getBluetoothAddress() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter.getAddress();
	}
	
	@TargetApi(9)
	public static ArrayList getCameraInfos() {
		// Builds one CameraInfo per camera with its facing and picture resolution. On API 9 and
		// later, everything goes through reflection on Camera and its nested CameraInfo class.
		// Earlier releases open the default camera and record it as back-facing.
		ArrayList cameraInfos = new ArrayList();
		if(android.os.Build.VERSION.SDK_INT >= 9){
		Class cameraInfoClass = null;
		// Finds the nested CameraInfo class by its binary name; if it is not there, an empty list
		// is returned.
		Class[] inners = Camera.class.getDeclaredClasses();
		for (Class inner : inners) {
			if ("android.hardware.Camera$CameraInfo".equals(inner.getName())) {
				cameraInfoClass = inner;
				break;
			}
		}
		if(cameraInfoClass == null){
			return cameraInfos;
		}
			try {
				Field cameraFacingBackField = cameraInfoClass.getDeclaredField("CAMERA_FACING_BACK");
				Field cameraFacingFrontField = cameraInfoClass.getDeclaredField("CAMERA_FACING_FRONT");
				// getInt ignores its object argument for static fields, and the values read
				// replace the public facing defaults.
				cameraFacingBack = cameraFacingBackField.getInt(cameraInfoClass);
				cameraFacingFront = cameraFacingFrontField.getInt(cameraInfoClass);
				
				Method getNumberOfCamerasMethod = Camera.class.getMethod("getNumberOfCameras");
				Method getCameraInfoMethod = Camera.class.getMethod("getCameraInfo", new Class[]{int.class, cameraInfoClass});
				Method openParamCameraMethod = Camera.class.getMethod("open", new Class[]{int.class});
				if(getNumberOfCamerasMethod != null && getCameraInfoMethod != null && openParamCameraMethod != null) {
					int cameraCount = (Integer) getNumberOfCamerasMethod.invoke(Camera.class);
					// Each camera is opened to read its supported picture sizes and is released in
					// the finally block even if that reading fails. Any exception ends the loop
					// and is logged, and the list keeps the cameras collected so far.
					for(int i = 0; i < cameraCount; i++) {
						Object cameraInfo = cameraInfoClass.newInstance();
						getCameraInfoMethod.invoke(Camera.class, i, cameraInfo);
						Camera camera = (Camera) openParamCameraMethod
								.invoke(Camera.class, i);
						try {
							CameraInfo config = new CameraInfo();
							Field field = cameraInfo.getClass().getField("facing");
							config.facing = field.getInt(cameraInfo);
							config.resolution = getPictureResolution(camera);
							cameraInfos.add(config);
						} finally {
							camera.release();
						}
						
					}
				}
				
			} catch (Exception e) {
				Log.e(TAG, "", e);
			} 
		} else {
			// This path has no catch, so an exception from opening or reading the camera reaches
			// the caller.
			Camera camera = Camera.open();
			CameraInfo config = new CameraInfo();
			config.facing = cameraFacingBack;
			config.resolution = getPictureResolution(camera);
			cameraInfos.add(config);
			camera.release();
		}
		return cameraInfos;
	}
	
	/**
	 * Returns {raw, nominal} in units of ten thousand pixels. Element 0 is the largest supported
	 * picture size divided by 10000, and element 1 is a rounded rating. Both stay 0 when no size
	 * is positive.
	 */
	private static int[] getPictureResolution(Camera camera){
		int[] resolution = new int[2];
		int max = 0;
		List<Size> previewSizes = camera.getParameters().getSupportedPictureSizes();
		for (Size size : previewSizes) {
			int width = size.width;
			int height = size.height;
			int pixelCount = width * height;
			max = (max >= pixelCount) ? max : pixelCount;
		}
		if (max > 0) {
			//将最大像素数换算为标称的万像素值
			int realValue = 0;
			int comValue = 0;
			max = (max / 10000);
			resolution[0] = max;
			// Values in bands just under common ratings round up to that rating: 3264x2448 =
			// 7990272 pixels gives 799 and then 800. Every value from 101 to 150 maps to 130.
			if (max < 1000 && max > 900) {
				realValue = 1000;
			} else if (max < 800 && max > 700) {
				realValue = 800;
			} else if (max < 500 && max > 400) {
				realValue = 500;
			} else if (max < 300 && max > 200) {
				realValue = 300;
			} else if (max < 200 && max > 150) {
				realValue = 200;
			} else if (max <= 150 && max > 100) {
				realValue = 130;
			} else if (max < 30 && max > 20) {
				realValue = 30;
			} else if (max > 200){
				comValue = 51;
				realValue = ((max + comValue) / 100 * 100);	
			} else {
				comValue = 6;
				realValue = ((max + comValue) / 10 * 10);
			}
			resolution[1] = realValue;
		}
		return resolution;
	}
	
	
	/**
	 * 获取运营商名称
	 * @param context
	 * @return
	 */
	public static String getOperatorName(Context context) {
		// Returns an empty string when the subscriber ID is unavailable. Otherwise the leading
		// digits of the ID select one of three carrier names, which is formatted into a shared
		// template resource. Any other prefix gives the no-operator text.
		String operator = "";
		TelephonyManager telManager = (TelephonyManager) 
				context.getSystemService(Context.TELEPHONY_SERVICE); 
		String subscriberId = telManager.getSubscriberId();
		if (subscriberId != null) {
			if(subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || 
					subscriberId.startsWith("46007")) {
				operator = context.getString(
						R.string.system_detection_more_info_others_communication_operator,
						context.getString(R.string.system_detection_more_info_others_communication_operator_china_mobile));
			} else if(subscriberId.startsWith("46001")) {
				operator = context.getString(
						R.string.system_detection_more_info_others_communication_operator,
						context.getString(R.string.system_detection_more_info_others_communication_operator_china_unicom));
			} else if(subscriberId.startsWith("46003")) {
				operator = context.getString(
						R.string.system_detection_more_info_others_communication_operator,
						context.getString(R.string.system_detection_more_info_others_communication_operator_china_telecom));
			} else {
				operator = context.getString(R.string.system_detection_more_info_others_communication_operator_null);
			}
		} 
		return operator;
	}
	
	public static String getNetworkType(Context context) {
		String networkType = "";
		try { 
			// Reads the gsm.network.type system property through SystemProperties with an empty
			// default, and formats a non-empty value into the resource template. If anything
			// throws, the stack trace is printed and the empty string is returned.
			networkType = SystemProperties.get("gsm.network.type", "");
			if(!TextUtils.isEmpty(networkType))
				networkType = context.getString(R.string.system_detection_more_info_others_cellular_network_type, networkType);
			else 
				networkType = context.getString(R.string.system_detection_more_info_others_cellular_network_type_null);
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return networkType;
	}
	
	public static int getSensorFlags(Context context) {
		// Packs sensor presence into bits: 0 orientation, 1 accelerometer, 2 light, 3 magnetic
		// field, 4 proximity, 5 gyroscope, 6 temperature, 7 pressure. A device with only
		// accelerometer and light sensors gives 2 + 4 = 6.
		int flags = 0;
		SensorManager sensorManager = (SensorManager) 
				context.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if(orientationSensor != null) {
			flags |= (1 << 0);
		}
		
		Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if(accelerometerSensor != null) {
			flags |= (1 << 1);
		}
		
		Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if(lightSensor != null) {
			flags |= (1 << 2);
		} else {
			// When no light sensor is reported, bit 2 is still set if the model name contains any
			// of these substrings. Matching is by substring, so any longer model name that
			// contains one of them also matches.
			if(Build.MODEL.contains("MT15") || Build.MODEL.contains("P990") ||
					Build.MODEL.contains("ST18") || Build.MODEL.contains("MK16") ||
					Build.MODEL.contains("X10") || Build.MODEL.contains("LT22") ||
					Build.MODEL.contains("LT18") || Build.MODEL.contains("LT26") ||
					Build.MODEL.contains("ST25") || Build.MODEL.contains("LT15") ||
					Build.MODEL.contains("E15")  || Build.MODEL.contains("MT11") ||
					Build.MODEL.contains("MT27") || Build.MODEL.contains("SK17") ||
					Build.MODEL.contains("Z1")   || Build.MODEL.contains("E16")  ||
				    Build.MODEL.contains("ST17") || Build.MODEL.contains("LT29") ||
				    Build.MODEL.contains("ST15") || Build.MODEL.contains("WT19") ||
				    Build.MODEL.contains("U20")  || Build.MODEL.contains("MT25")) 
				flags |= (1 << 2);
		}
		
		Sensor magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		if(magneticFieldSensor != null) {
			flags |= (1 << 3);
		}

		
		Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if(proximitySensor != null) {
			flags |= (1 << 4);
		}
		
		Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if(gyroSensor != null) {
			flags |= (1 << 5);
		}
		
		Sensor temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
		if(temperatureSensor != null) {
			flags |= (1 << 6);
		}
		
		Sensor pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		if(pressureSensor != null) {
			flags |= (1 << 7);
		}
		return flags;
	}
	
	public static int[] getUsageSnapshot(Context context) {
		// Index 0 holds the score sum and indices 1 to 9 hold the first nine loaded scores, each
		// narrowed to int. loadScores must return at least nine values or the loop throws. The -1
		// prefill is always overwritten.
		ScoreManager scoreManager = new ScoreManager(context);
		long[] usageScores = scoreManager.loadScores(-1L);
		long total = scoreManager.sumScores(-1L);
		int[] snapshots = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
		for(int i = 0; i < snapshots.length; i++){
			if(i == 0) {
				snapshots[i] = (int)total;
			} else {
				snapshots[i] = (int)usageScores[i - 1];
			}
		}
		return snapshots;
	}
	
	public static void copyInternalDatabase(Context context) {
		// Copies the raw internal resource to databases/internal.db next to the app's files
		// directory. The copy is skipped when the existing file's length equals available() on the
		// resource stream.
		if(context == null || context.getResources() == null)
			return;
		File internalFileDir = context.getFilesDir();
		String internalPath = internalFileDir != null ? internalFileDir.getAbsolutePath() : "";
		// ".files" is a regex, so any character followed by files is removed. /data/data/pkg/files
		// therefore yields /data/data/pkg/databases.
		String dbFolder =  internalPath.replaceAll(".files", "") + File.separator + "databases";
		String dbPath = dbFolder + File.separator + "internal.db";
		File folder = new File(dbFolder);
		// mkdir creates only the last directory, so the parent must already exist.
		if(!folder.exists()) {
			folder.mkdir();
		}
		
		FileOutputStream output = null;
		InputStream is = context.getResources().openRawResource(R.raw.internal);
		File dbFile = new File(dbPath);
		byte[] buffer = new byte[8192];
		int count = 0;
		try {
			//如果大小没改变，则不用提取
			if(dbFile.exists() && dbFile.length() == is.available()) {
				is.close();
				return;
			}
			output = new FileOutputStream(dbPath);
			// Copies in 8192-byte chunks. Exceptions during the copy are ignored, and the streams
			// are closed below in either case.
			while((count = is.read(buffer)) > 0) {
				output.write(buffer, 0, count);
				output.flush();
			}
		} catch (Exception e) {
		}
		 
		try {
			is.close();
			if(output != null)
				output.close();
		} catch (IOException e) {
		}
	}
	
	public static int getStatusIcon(int index){
		// Maps a detection item index to its icon: -1 means never run, 0 and 1 share the CPU icon,
		// and 2 to 8 each have their own. Any other value keeps the CPU default.
		int statusIcon = R.drawable.detect_cpu_icon;
		if(index == -1){
			statusIcon = R.drawable.detect_never_icon_fg;
		} else if(index == 0 || index == 1){
			statusIcon = R.drawable.detect_cpu_icon;
		} else if(index == 2){
			statusIcon = R.drawable.detect_2d_icon;
		} else if(index == 3){
			statusIcon = R.drawable.detect_3d_icon;
		} else if(index == 4){
			statusIcon = R.drawable.detect_memory_icon;
		} else if(index == 5){
			statusIcon = R.drawable.detect_io_icon;
		} else if(index == 6){
			statusIcon = R.drawable.detect_sdcard_icon;
		} else if(index == 7){
			statusIcon = R.drawable.detect_db_icon;
		} else if(index == 8){
			statusIcon = R.drawable.detect_screen_icon;
		}
		return statusIcon;
	}
	
	public static int getScoreLevel(long score){
		// Score bands: up to 4000 is level 5, the bounds 8000, 10000 and 12000 give levels 6 to 8,
		// and above 12000 is level 9. A score of 9000 gives 7, and negative scores keep the
		// default 5.
		int level = 5;
		if(score >= 0 && score <= 4000) {
			level = 5;
		} else if(score >= 4001 && score <= 8000) {
			level = 6;
		} else if(score >= 8001 && score <= 10000) {
			level = 7;
		} else if(score >= 10001 && score <= 12000) {
			level = 8;
		} else if(score >= 12001) {
			level = 9;
		}
		return level;
	}
	
	public static int getScoreIndex(long score){
		// Uses the same bands as getScoreLevel shifted to 0 through 4, so the index equals the
		// level minus 5 for every score. This range matches the five cases of getVehicleIcon.
		int index = 0;
		if(score >= 0 && score <= 4000) {
			index = 0;
		} else if(score >= 4001 && score <= 8000) {
			index = 1;
		} else if(score >= 8001 && score <= 10000) {
			index = 2;
		} else if(score >= 10001 && score <= 12000) {
			index = 3;
		} else if(score >= 12001) {
			index = 4;
		}
		return index;
	}
	
	public static int getVehicleIcon(int index) {
		// Indices outside 0 to 4 fall back to the first icon.
		int icon = R.drawable.detect_bike_icon;
		switch(index){
		case 0:
			icon = R.drawable.detect_bike_icon;
			break;
		case 1:
			icon = R.drawable.detect_car_icon;
			break;
		case 2:
			icon = R.drawable.detect_airplane_icon;
			break;
		case 3:
			icon = R.drawable.detect_rocket_icon;
			break;
		case 4:
			icon = R.drawable.detect_ufo_icon;
			break;
		}
		return icon;
	}


	public static String getItemTitle(Context context, int index) {
		// Indices 0 to 8 select item strings 0 to 8 plus the common suffix; any other index falls
		// back to item 0.
		String title = "";
		title = index == 0 ? (context.getString(R.string.system_detection_item0) + context.getString(R.string.system_detection_item_suffix)):
			(	index == 1 ? (context.getString(R.string.system_detection_item1) + context.getString(R.string.system_detection_item_suffix)):
				(   index == 2 ? (context.getString(R.string.system_detection_item2) + context.getString(R.string.system_detection_item_suffix)):
					(	index == 3 ? (context.getString(R.string.system_detection_item3) + context.getString(R.string.system_detection_item_suffix)):
						(   index == 4 ? (context.getString(R.string.system_detection_item4) + context.getString(R.string.system_detection_item_suffix)):
							(	index == 5 ? (context.getString(R.string.system_detection_item5) + context.getString(R.string.system_detection_item_suffix)):
								( 	index == 6 ? (context.getString(R.string.system_detection_item6) + context.getString(R.string.system_detection_item_suffix)):
									(   index == 7 ? (context.getString(R.string.system_detection_item7) + context.getString(R.string.system_detection_item_suffix)):
										(	index == 8 ? (context.getString(R.string.system_detection_item8) + context.getString(R.string.system_detection_item_suffix)):(context.getString(R.string.system_detection_item0) + context.getString(R.string.system_detection_item_suffix))
										))))))));
		return title;
	}
	public static String getResultText(Context context, long score) {
		// Uses the getScoreLevel bands plus a split at 20000: 12001 to 19999 gives item 4, and
		// 20000 or more gives item 5. Negative scores reach the final else and get item 0.
		String text = "";
		if (score >= 0 && score <= 4000) {
			text = context.getString(R.string.system_detection_retsult_item0);
		} else if (score >= 4001 && score <= 8000) {
			text = context.getString(R.string.system_detection_retsult_item1);
		} else if (score >= 8001 && score <= 10000) {
			text = context.getString(R.string.system_detection_retsult_item2);
		} else if (score >= 10001 && score <= 12000) {
			text = context.getString(R.string.system_detection_retsult_item3);
		} else if (score >= 12001 && score < 20000) {
			text = context.getString(R.string.system_detection_retsult_item4);
		} else if (score >= 20000) {
			text = context.getString(R.string.system_detection_retsult_item5);
		} else {
			text = context.getString(R.string.system_detection_retsult_item0);
		}
		return text;
	}
	
	public static String getCpuCoreText(Context context, int core){
		// Only 1, 2 and 4 cores have their own text. Zero, negative values and any other count,
		// such as 3 or 8, get the one-core text.
		String coreText = context.getString(R.string.system_detection_main_bottom_cpu_core_one);
		if(core <= 0) {
			coreText = context.getString(R.string.system_detection_main_bottom_cpu_core_one);
		} else if(core == 1) {
			coreText = context.getString(R.string.system_detection_main_bottom_cpu_core_one);
		} else if(core == 2) {
			coreText = context.getString(R.string.system_detection_main_bottom_cpu_core_two);
		} else if(core == 4) {
			coreText = context.getString(R.string.system_detection_main_bottom_cpu_core_four);
		}
		return coreText;
		
	}

	public static void openWirelessSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is
		// not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
}
