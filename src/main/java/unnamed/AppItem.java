/*
 * Holds the full record for one catalogue entry and converts it to and from a Bundle with the KEY_
 * constants. The two converters carry 18 fields. reservedText and the three reservedNumber fields
 * have no key, so after a round trip they are null and 0. ItemList builds AppItems through
 * fromBundle, and SoftCenterClient and SoftCenterDataManager read KEY_ID and KEY_ICON_PATH
 * directly from icon bundles.
 */
package unnamed;

import android.os.Bundle;

public class AppItem {

    /**
     * 应用程序的id
     */
    public int id;

    /**
     * 应用程序的名称
     */
    public String label;

    /**
     * 分类名称
     */
    public String categoryName;

    /**
     * 应用程序的包名
     */
    public String packageName;

    /**
     * 应用程序的大小,单位字节
     */
    public long totalSize;

    /**
     * 评分
     */
    public double score;

    /**
     * 下载次数
     */
    public long downloadTimes;

    /**
     * 应用程序的描述
     */
    public String description;

    /**
     * 应用程序的版本号(用户友好)
     */
    public String versionName;

    /**
     * 应用程序的版本号
     */
    public int versionCode;

    /**
     * 本地图标路径
     */
    public String iconPath;

    /**
     * 远程图标路径
     */
    public String iconUrl;

    /**
     * apk文件的本地路径
     */
    public String apkPath;

    /**
     * apk文件的远程路径
     */
    public String apkUrl;

    /**
     * 签名信息
     */
    public String apkSign;

    /**
     * md5校验
     */
    public String apkMd5;

    /**
     * 保留位
     */
    public String reservedText;

    /**
     * 进度
     */
    public int progress;
    
    /**
     * 安装包状态
     */
    public int apkStatus;

    /**
     * 保留位
     */
    public int reservedNumber1;

    /**
     * 保留位
     */
    public int reservedNumber2;

    /**
     * 保留位
     */
    public int reservedNumber3;

    /**
     * These strings are what sender and receiver must agree on. Six of them ("id", "label",
     * "package_name", "apk_path", "version_code", "apk_status") have the same values as AppInfo2's
     * keys, so a bundle written by either class gives up those fields to the other.
     */
    public final static String KEY_ID = "id";
    public final static String KEY_LABEL = "label";
    public final static String KEY_CATEGORYNAME = "category_name";
    public final static String KEY_PACKAGE_NAME = "package_name";
    public final static String KEY_TOTAL_SIZE = "total_size";
    public final static String KEY_SCORE = "score";
    public final static String KEY_DOWNLOAD_TIMES = "download_times";
    public final static String KEY_DESCRIPTION = "description";
    public final static String KEY_VERSION_NAME = "version_name";
    public final static String KEY_VERSION_CODE = "version_code";
    public final static String KEY_ICON_PATH = "icon_path";
    public final static String KEY_ICON_URL = "icon_url";
    public final static String KEY_APK_PATH = "apk_path";
    public final static String KEY_APK_URL = "apk_url";
    public final static String KEY_APK_SIGN = "apk_sign";
    public final static String KEY_APK_MD5 = "apk_md5";
    public final static String KEY_PROGRESS = "progress";
    public final static String KEY_APK_STATUS = "apk_status";

    /**
     * Each field is stored with the putter for its Java type: long for totalSize and
     * downloadTimes, double for score, int for id, versionCode, apkStatus and progress. If a
     * field's type changes, the getter in fromBundle must change too. Bundle's typed getters
     * return the default value when the stored type differs, so a mismatch turns into a silent 0
     * rather than an error.
     */
    public static Bundle toBundle(AppItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, item.id);
        bundle.putString(KEY_LABEL, item.label);
        bundle.putString(KEY_CATEGORYNAME, item.categoryName);
        bundle.putString(KEY_PACKAGE_NAME, item.packageName);
        bundle.putLong(KEY_TOTAL_SIZE, item.totalSize);
        bundle.putDouble(KEY_SCORE, item.score);
        bundle.putLong(KEY_DOWNLOAD_TIMES, item.downloadTimes);
        bundle.putString(KEY_DESCRIPTION, item.description);
        bundle.putString(KEY_VERSION_NAME, item.versionName);
        bundle.putInt(KEY_VERSION_CODE, item.versionCode);
        bundle.putString(KEY_ICON_PATH, item.iconPath);
        bundle.putString(KEY_ICON_URL, item.iconUrl);
        bundle.putString(KEY_APK_PATH, item.apkPath);
        bundle.putString(KEY_APK_URL, item.apkUrl);
        bundle.putString(KEY_APK_SIGN, item.apkSign);
        bundle.putString(KEY_APK_MD5, item.apkMd5);
        bundle.putInt(KEY_APK_STATUS, item.apkStatus);
        bundle.putInt(KEY_PROGRESS, item.progress);
        return bundle;
    }

    /**
     * Builds a new item every time. Absent keys give 0, 0L, 0.0 or null, so a partial bundle still
     * yields an item. For example, a bundle holding only id and icon_path gives an item with just
     * those two set.
     */
    public static AppItem fromBundle(Bundle bundle) {
        AppItem item = new AppItem();
        item.id = bundle.getInt(KEY_ID);
        item.label = bundle.getString(KEY_LABEL);
        item.categoryName = bundle.getString(KEY_CATEGORYNAME);
        item.packageName = bundle.getString(KEY_PACKAGE_NAME);
        item.totalSize = bundle.getLong(KEY_TOTAL_SIZE);
        item.score = bundle.getDouble(KEY_SCORE);
        item.downloadTimes = bundle.getLong(KEY_DOWNLOAD_TIMES);
        item.description = bundle.getString(KEY_DESCRIPTION);
        item.versionName = bundle.getString(KEY_VERSION_NAME);
        item.versionCode = bundle.getInt(KEY_VERSION_CODE);
        item.iconPath = bundle.getString(KEY_ICON_PATH);
        item.iconUrl = bundle.getString(KEY_ICON_URL);
        item.apkPath = bundle.getString(KEY_APK_PATH);
        item.apkUrl = bundle.getString(KEY_APK_URL);
        item.apkSign = bundle.getString(KEY_APK_SIGN);
        item.apkMd5 = bundle.getString(KEY_APK_MD5);
        item.apkStatus = bundle.getInt(KEY_APK_STATUS);
        item.progress = bundle.getInt(KEY_PROGRESS);
        return item;
    }
}
