/*
 * Static helpers grouped in one class. Line-based reading and writing of assets and private app
 * files goes through readLines, which skips lines starting with '#'. Other helpers check device
 * admin status by reflection, open device admin settings, copy an APK's signatures, force a file
 * to disk, and find the default home launcher. Most failures are swallowed and reported as null,
 * false or a log line.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.SyncFailedException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Utils {
	/**
	 * Returns null when the asset cannot be opened; otherwise the result of readLines, which may
	 * also be null.
	 */
	public static List readAssetLines(Context context, String assetFilename) {
		InputStream is;
		try {
			is = context.getAssets().open(assetFilename);
		} catch (IOException e) {
			// asset doesn't exist
			return null;
		}

		return readLines(new InputStreamReader(is));
	}

	/**
	 * Returns null when the private file is missing or any read error occurs.
	 */
	public static List readFileLines(Context context, String filename) {
		File file = context.getFileStreamPath(filename);
		if (file.exists()) {
			try {
				return readLines(new FileReader(file));
			} catch (Exception ignored) {
			}
		}
		return null;
	}

	/**
	 * A null list returns true without touching the file. Otherwise it returns true only if every
	 * line was written.
	 */
	public static boolean writeFileLines(Context context, String filename, List 
			lines) {
		boolean ret = true;
		if (lines != null) {
			ret = false;

			File file = context.getFileStreamPath(filename);

			BufferedWriter bw = null;
			try {
				// FileWriter without append truncates, so the file is replaced; each line is
				// followed by the platform line separator.
				bw = new BufferedWriter(new FileWriter(file), 512);
				for (Iterator it = lines.iterator(); it.hasNext();) {
					String line = (String) it.next();
					bw.write(line);
					bw.newLine();
				}
				ret = true;
			} catch (Exception e) {
			} finally {
				try {
					bw.close();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	/**
	 * Returns null on any read error and when no line is kept, so callers never get an empty list.
	 * For example, "#a", "b", "", "c" yields just "b".
	 */
	public static List readLines(Reader reader) {
		List ret = new ArrayList();

		BufferedReader br = null;
		try {
			br = new BufferedReader(reader, 1024);
			String line;
			// TextUtils.isEmpty is true for both end of stream (null) and an empty line, so
			// reading also stops at the first blank line.
			while (!TextUtils.isEmpty(line = br.readLine())) {
				if (line.startsWith("#")) {
					continue;
				}

				ret.add(line);
			}
		} catch (Exception e) {
			ret = null;
		} finally {
			try {
				br.close();
			} catch (Exception e) {
			}
		}

		if (ret != null && ret.size() <= 0)
			ret = null;

		return ret;
	}

	/**
	 * The device policy service is reached by reflection. On SDK levels below 8, or on any
	 * failure, the result stays false.
	 */
	public static boolean isAdminActive(Context context, String adminPackage) {
		boolean isActive = false;
		try {
			if (Build.VERSION.SDK_INT >= 8) {
				Class DevicePolicyManagerClazz = Class
						.forName("android.app.admin.DevicePolicyManager");
				Object o = context.getSystemService("device_policy");
				Method m = DevicePolicyManagerClazz.getMethod(
						"packageHasActiveAdmins", String.class);
				isActive = (Boolean) m.invoke(o, adminPackage);
			}
		} catch (Exception e) {
		}

		return isActive;
	}

	public static void openDeviceAdminSettings(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings",
				"com.android.settings.DeviceAdminSettings");
		// NEW_TASK lets a non-Activity context start the screen. NO_HISTORY keeps it off the back
		// stack once the user leaves.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	/**
	 * Returns null if parsing or certificate collection fails, or if the package has no
	 * signatures. Otherwise it returns a fresh array copied from the parsed package.
	 */
	public static Signature[] readSignatures(String apkPath) {
		PackageParser packageParser = new PackageParser(apkPath);
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		final File sourceFile = new File(apkPath);
		PackageParser.Package pkg = packageParser.parsePackage(sourceFile,
				apkPath, metrics, 0);
		if (pkg == null) {
			return null;
		}
		if (!packageParser.collectCertificates(pkg, 64)) {
			return null;
		}

		Signature[] signatures = null;
		int len = pkg.mSignatures.length;
		if (len > 0) {
			signatures = new Signature[len];
			System.arraycopy(pkg.mSignatures, 0, signatures, 0, len);
		}

		return signatures;
	}
	public static void syncFile(String filename) {
		FileOutputStream fos = null;
		try {
			// Opening in append mode avoids truncating the file just to get a descriptor for the
			// sync.
			fos = new FileOutputStream(filename, true);
			// Forces buffered data for this file to storage. Every failure is logged instead of
			// thrown.
			fos.getFD().sync();
		} catch (FileNotFoundException e) {
			Log.w("Utils", "file " + filename + " not found: " + e);
		} catch (SyncFailedException e) {
			Log.w("Utils", "file " + filename + " sync failed: " + e);
		} catch (IOException e) {
			Log.w("Utils", "IOException trying to sync " + filename + ": " + e);
		} catch (RuntimeException e) {
			Log.w("Utils", "exception while syncing file: ", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.w("Utils", "IOException while closing synced file: ", 
							e);
				} catch (RuntimeException e) {
					Log.w("Utils", "exception while closing file: ", e);
				}
			}
		}
	}
	
	public static String getDefaultLauncherPackage(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		try {
			List list = context.getPackageManager().queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (list == null) { // shouldn't happen...
				return null;
			}
			if (1 == list.size()) {
				// only one home activity, so it is the launcher
				return ((ResolveInfo) list.get(0)).activityInfo.packageName;
			}
			// Several home activities exist here, so the platform's default resolution decides.
			ResolveInfo ri = context.getPackageManager().resolveActivity(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (ri != null) {
				if ("android".equals(ri.activityInfo.packageName)) {
					// the system chooser resolved, so no launcher is set as the default
					return null;
				}
				return ri.activityInfo.packageName;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
