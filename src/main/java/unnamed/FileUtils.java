package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * File, log, service-binding and formatting helpers shared by the app's areas.
 */
public class FileUtils {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg, int level) {
		Log.println(level, tag, msg);
	}

	public static void log(String tag, String msg, Throwable t) {
		Log.w(tag, msg, t);
	}

	public static void log(String tag, String format, Object... args) {
		Log.d(tag, String.format(format, args));
	}

	public static void logError(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	/**
	 * Sizes in bytes as "512 B", "1.5 KB", "2.25 MB" or "1 GB", with at most two decimals.
	 */
	public static String formatSize(long size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		double value = size;
		int unit = 0;
		while (Math.abs(value) >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("#.##").format(value) + " " + units[unit];
	}

	public static int parseInt(String s, int defValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static float parseFloat(String s, float defValue) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * The app's own copy in its files directory when there is one, else the asset of that name;
	 * null when neither can be opened.
	 */
	public static InputStream openFile(Context context, String name) {
		File file = context.getFileStreamPath(name);
		try {
			if (file.exists()) {
				return new FileInputStream(file);
			}
			return context.getAssets().open(name);
		} catch (IOException e) {
			return null;
		}
	}

	public static InputStream openFile(String path) throws FileNotFoundException {
		return new FileInputStream(path);
	}

	/**
	 * A file of the app's files directory; throws when it does not exist.
	 */
	public static InputStream openInternalFile(Context context, String name) throws FileNotFoundException {
		return context.openFileInput(name);
	}

	/**
	 * All lines of the reader, which is closed; null when it cannot be read.
	 */
	public static ArrayList readLines(Reader reader) {
		ArrayList lines = new ArrayList();
		BufferedReader br = new BufferedReader(reader);
		try {
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				lines.add(line);
			}
		} catch (IOException e) {
			lines = null;
		}
		try {
			br.close();
		} catch (IOException e) {
		}
		return lines;
	}

	/**
	 * One string a line, in the app's files directory.
	 */
	public static void saveList(Context context, String name, List list) {
		StringBuilder sb = new StringBuilder();
		for (Object item : list) {
			sb.append(item).append('\n');
		}
		OutputStream out = null;
		try {
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(sb.toString().getBytes("utf-8"));
		} catch (IOException e) {
			logError("FileUtils", "saveList " + name, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The list saveList wrote, without empty lines; empty when there is none.
	 */
	public static List loadList(Context context, String name) {
		ArrayList list = new ArrayList();
		try {
			List lines = readLines(new java.io.InputStreamReader(context.openFileInput(name), "utf-8"));
			if (lines != null) {
				for (Object line : lines) {
					if (((String) line).length() > 0) {
						list.add(line);
					}
				}
			}
		} catch (IOException e) {
		}
		return list;
	}

	/**
	 * Renames a file of the files directory to its new name, unless a file of the new name
	 * already exists.
	 */
	public static void migrateLegacyFile(Context context, String oldName, String newName) {
		File oldFile = context.getFileStreamPath(oldName);
		File newFile = context.getFileStreamPath(newName);
		if (oldFile.exists() && !newFile.exists()) {
			oldFile.renameTo(newFile);
		}
	}

	/**
	 * Binds the service by class, with the action when one is given.
	 */
	public static boolean bindService(Context context, Class cls, String action, ServiceConnection conn,
			int flags) {
		Intent intent = new Intent(context, cls);
		if (action != null) {
			intent.setAction(action);
		}
		return context.bindService(intent, conn, flags);
	}

	public static void unbindService(String tag, Context context, ServiceConnection conn) {
		try {
			context.unbindService(conn);
		} catch (Exception e) {
			log(tag, "unbindService", e);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The MD5 of the file's content; null when it cannot be read.
	 */
	public static byte[] digest(File file) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				md.update(buf, 0, n);
			}
			return md.digest();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The MD5 of the file as lowercase hex; null when it cannot be read.
	 */
	public static String getFileMd5(String path) {
		return Md5Util.toHexString(digest(new File(path)));
	}

	/**
	 * The MD5 of the file as lowercase hex; null when it cannot be read.
	 */
	public static String fileMd5(File file) {
		return getFileMd5(file.getPath());
	}

	/**
	 * True while the scan engine's service runs, that is while a scan holds it.
	 */
	public static boolean isBusy(Context context) {
		android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (android.app.ActivityManager.RunningServiceInfo info : am.getRunningServices(512)) {
			if ("com.qihoo360.mobilesafe.scanner.service.EngineService".equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A download count such as "12,345 downloads".
	 */
	public static String formatDownloadTimes(Context context, long times) {
		return context.getString(R.string.download_times, java.text.NumberFormat.getInstance().format(times));
	}

	/**
	 * Lets the app's other processes read a file just saved in the files directory.
	 */
	public static void handleSavedFile(String path) {
		new File(path).setReadable(true, false);
	}

	/**
	 * Copies the asset into the files directory, with its ".timestamp" asset too when asked, so
	 * TrafficPrefs.readTimestamp then matches readAssetTimestamp. False when the copy fails.
	 */
	public static boolean extractAsset(Context context, String name, boolean withTimestamp) {
		if (!copy(context, name)) {
			return false;
		}
		return !withTimestamp || copy(context, name + ".timestamp");
	}

	private static boolean copy(Context context, String name) {
		try {
			return copyStream(context.getAssets().open(name), context.getFileStreamPath(name));
		} catch (IOException e) {
			logError("FileUtils", "extractAsset " + name, e);
			return false;
		}
	}

	/**
	 * Writes the stream into the file and closes both.
	 */
	private static boolean copyStream(InputStream in, File file) {
		OutputStream out = null;
		try {
			out = new java.io.FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			logError("FileUtils", "copy " + file, e);
			return false;
		} finally {
			try {
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Installs the raw resource as the file with the given mode, such as "755".
	 */
	public static boolean setOwnership(Context context, int rawRes, File file, String mode) {
		if (!copyStream(context.getResources().openRawResource(rawRes), file)) {
			return false;
		}
		int bits = Integer.parseInt(mode, 8);
		file.setReadable((bits & 0444) != 0, (bits & 0044) == 0);
		file.setWritable((bits & 0222) != 0, (bits & 0022) == 0);
		file.setExecutable((bits & 0111) != 0, (bits & 0011) == 0);
		return true;
	}

	/**
	 * Free space of the data partition in MB.
	 */
	public static int getDataSize() {
		return (int) (getAvailableSize() >> 20);
	}

	/**
	 * Free space of the external storage in MB; 0 when it is not mounted.
	 */
	public static int getStorageSize() {
		if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			return 0;
		}
		return (int) (new android.os.StatFs(android.os.Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() >> 20);
	}

	/**
	 * Total memory in KB, from /proc/meminfo.
	 */
	public static int getTotalMemory() {
		return readMemInfo("MemTotal:");
	}

	/**
	 * Memory free for use in KB: the free pages and the page cache.
	 */
	public static int getFreeMemory() {
		return readMemInfo("MemFree:") + readMemInfo("Cached:");
	}

	private static int readMemInfo(String key) {
		try {
			List lines = readLines(new java.io.FileReader("/proc/meminfo"));
			for (Object line : lines) {
				String s = (String) line;
				if (s.startsWith(key)) {
					return parseInt(s.substring(key.length()).replace("kB", ""), 0);
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static void showToast(Context context, String text, int duration) {
		android.widget.Toast.makeText(context, text, duration).show();
	}

	public static android.graphics.Bitmap drawableToBitmap(android.graphics.drawable.Drawable drawable) {
		if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
			return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * True once a cloud scan has finished (CloudScanCallback sets "cloud_scan_finished").
	 */
	public static boolean isAutoCloudScanExecuted(Context context) {
		return TrafficPrefs.getBooleanPref(context, "cloud_scan_finished", false);
	}

	public static boolean ensureDir(File dir) {
		return dir.isDirectory() || dir.mkdirs();
	}

	public static String buildPath(String dir, String name) {
		return new File(dir, name).getPath();
	}

	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The machine id sent with requests: the MD5 of the text as lowercase hex.
	 */
	public static String encode(String text) {
		return CryptoUtil.md5Hex(text.getBytes());
	}

	/** The program a root command runs: its found path, or its bare name when none was found. */
	public static String buildCommand(String path, String name) {
		return path != null ? path : name;
	}

	/** The free memory in KB. */
	public static int getAvailableSpace() {
		return getFreeMemory();
	}

	/** The share of memory in use, in percent; 0 when the total can't be read. */
	public static int getUsedPercent() {
		int total = getTotalMemory();
		return total <= 0 ? 0 : 100 - (int) (getFreeMemory() * 100L / total);
	}

	public static void onServiceCountFailed() {
		log("ExamServiceHelper", "the service process count could not be read");
	}

	public static void onAppCountFailed() {
		log("ExamServiceHelper", "the app process count could not be read");
	}

	/**
	 * Encodes a checkup result for its trip to the PC and back: the text's UTF-8 bytes, each
	 * XORed with the key's bytes in turn, in Base64. decode reverses it.
	 */
	public static String encode(String text, String key) {
		return android.util.Base64.encodeToString(xor(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), key),
				android.util.Base64.NO_WRAP);
	}

	/** The text encode gave, or null when the input isn't Base64. */
	public static String decode(String encoded, String key) {
		try {
			return new String(xor(android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP), key),
					java.nio.charset.StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] xor(byte[] data, String key) {
		byte[] k = key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			data[i] ^= k[i % k.length];
		}
		return data;
	}

	/**
	 * Keys a label sorts by: its upper-case form.
	 */
	public static String[] getSortKeys(String label) {
		return new String[] { label.toUpperCase(java.util.Locale.ENGLISH) };
	}


	/**
	 * Free space of the data partition in bytes, as the file system reports it.
	 */
	public static long getAvailableSize() {
		return new android.os.StatFs(android.os.Environment.getDataDirectory().getPath()).getAvailableBytes();
	}
}
