/*
 * Holds a small app record (id, label, package name, local apk path, version code and apk status)
 * and converts it to and from an Android Bundle with the KEY_ constants below. Both directions use
 * the same six keys, so a record put through toBundle and then fromBundle gets every field back.
 */
package unnamed;

import android.os.Bundle;

public class AppInfo2 extends BaseInfo{

	/**
	 * 应用程序的id
	 */
	public int id;
	
	/**
	 * 应用程序的名称
	 */
	public String label;
	
	/**
	 * 应用程序的包名
	 */
	public String packageName;
	
	/**
	 * apk文件的本地路径
	 */
	public String apkPath;
	
	/**
	 * 应用程序的版本号
	 */
	public int versionCode;
	/**
	 * 安装包状态
	 */
	public int apkStatus;
	
	public static final String KEY_ID = "id";
	public static final String KEY_LABEL = "label";
	public static final String KEY_PACKAGE_NAME = "package_name";
	public static final String KEY_APK_PATH = "apk_path";
	public static final String KEY_APK_STATUS = "apk_status";
	public static final String KEY_VERSION_CODE="version_code";
	
	/**
	 * Reads every field of info, so a null info throws NullPointerException. Null strings are
	 * stored as null.
	 */
	public static Bundle toBundle(AppInfo2 info) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_ID, info.id);
		bundle.putString(KEY_LABEL, info.label);
		bundle.putString(KEY_PACKAGE_NAME, info.packageName);
		bundle.putString(KEY_APK_PATH, info.apkPath);
		bundle.putInt(KEY_VERSION_CODE,info.versionCode);
		bundle.putInt(KEY_APK_STATUS, info.apkStatus);
		return bundle;
	}
	
	
	/**
	 * A missing key reads back as 0 for the int fields and null for the strings, because those are
	 * Bundle's defaults.
	 */
	public static AppInfo2 fromBundle(Bundle bundle){
		AppInfo2 info=new AppInfo2();
		info.id=bundle.getInt(KEY_ID);
		info.label = bundle.getString(KEY_LABEL);
		info.packageName = bundle.getString(KEY_PACKAGE_NAME);
		info.apkPath = bundle.getString(KEY_APK_PATH);
		info.apkStatus = bundle.getInt(KEY_APK_STATUS);
		info.versionCode=bundle.getInt(KEY_VERSION_CODE);
		return info;
	}
}
