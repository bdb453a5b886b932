/*
 * Carries a full app record (listing data, flags, icon, screenshots, installer file and download
 * state) as public fields, and converts it to and from an Android Bundle so it can travel in
 * messages and intents. toBundle writes each field under a snake_case key, and fromBundle reads
 * the same keys back into a new instance, so the two key lists must stay identical. Keys absent
 * from a Bundle come back as 0 or null under the standard Bundle getters.
 */
package unnamed;

import android.os.Bundle;

public class AppInfo3 extends BaseInfo {

    // app基本信息
    public int id;
    public String label;
    public String packageName;
    public long totalSize;
    public String baikeName;
    public double score;
    public long downloadTimes;
    public String description; // 应用的文字描述
    public String developer;
    public String versionName;
    public int versionCode;
    public String updateTime;
    public String updateInfo;
    public String priceInfo;
    /**
     * These flags are stored as ints rather than booleans, and they are copied through the Bundle
     * unchanged.
     */
    public int isFree;
    public int isAd;
    public int isPush;
    public int isPlugin;
    public int isSecurity;

    // 图标相关
    public String iconPath;
    public String iconUrl;

    // 截图相关
    public String[] screenshotUrls;    // 截图的下载URL

    // 安装包相关
    public String apkPath;
    public String apkUrl;
    public String apkSign;
    public String apkMd5;     // 安装包的文件MD5

    public int apkStatus;
    public int progress;

    /**
     * The argument must not be null, because every line dereferences it. Writing a field under a
     * key that fromBundle does not read would drop that field on the round trip.
     */
    public static Bundle toBundle(AppInfo3 appInfo3) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", appInfo3.id);
        bundle.putString("label", appInfo3.label);
        bundle.putString("package_name", appInfo3.packageName);
        bundle.putLong("total_size", appInfo3.totalSize);
        bundle.putString("baike_name", appInfo3.baikeName);
        bundle.putDouble("score", appInfo3.score);
        bundle.putLong("download_times", appInfo3.downloadTimes);
        bundle.putString("description", appInfo3.description);
        bundle.putString("developer", appInfo3.developer);
        bundle.putString("version_name", appInfo3.versionName);
        bundle.putInt("version_code", appInfo3.versionCode);
        bundle.putString("update_time", appInfo3.updateTime);
        bundle.putString("update_info", appInfo3.updateInfo);
        bundle.putString("price_info", appInfo3.priceInfo);
        bundle.putInt("is_free", appInfo3.isFree);
        bundle.putInt("is_ad", appInfo3.isAd);
        bundle.putInt("is_push", appInfo3.isPush);
        bundle.putInt("is_plugin", appInfo3.isPlugin);
        bundle.putInt("is_security", appInfo3.isSecurity);

        bundle.putString("icon_path", appInfo3.iconPath);
        bundle.putString("icon_url", appInfo3.iconUrl);

        // The key is the singular "screenshot_url" even though the value is an array, and
        // fromBundle relies on that exact spelling.
        bundle.putStringArray("screenshot_url", appInfo3.screenshotUrls);

        bundle.putString("apk_path", appInfo3.apkPath);
        bundle.putString("apk_url", appInfo3.apkUrl);
        bundle.putString("apk_sign", appInfo3.apkSign);
        bundle.putString("apk_md5", appInfo3.apkMd5);

        bundle.putInt("apk_status", appInfo3.apkStatus);
        bundle.putInt("progress", appInfo3.progress);

        return bundle;
    }
    /**
     * Always returns a new instance. For example, a Bundle holding only "id"=7 yields id 7, 0 in
     * every other number, and null in every String and in screenshotUrls.
     */
    public static AppInfo3 fromBundle(Bundle bundle) {
        AppInfo3 appInfo3 = new AppInfo3();
        appInfo3.id = bundle.getInt("id");
        appInfo3.label = bundle.getString("label");
        appInfo3.packageName = bundle.getString("package_name");
        appInfo3.totalSize = bundle.getLong("total_size");
        appInfo3.baikeName = bundle.getString("baike_name");
        appInfo3.score = bundle.getDouble("score");
        appInfo3.downloadTimes = bundle.getLong("download_times");
        appInfo3.description = bundle.getString("description");
        appInfo3.developer = bundle.getString("developer");
        appInfo3.versionName = bundle.getString("version_name");
        appInfo3.versionCode = bundle.getInt("version_code");
        appInfo3.updateTime = bundle.getString("update_time");
        appInfo3.updateInfo = bundle.getString("update_info");
        appInfo3.priceInfo = bundle.getString("price_info");
        appInfo3.isFree = bundle.getInt("is_free");
        appInfo3.isAd = bundle.getInt("is_ad");
        appInfo3.isPush = bundle.getInt("is_push");
        appInfo3.isPlugin = bundle.getInt("is_plugin");
        appInfo3.isSecurity = bundle.getInt("is_security");

        appInfo3.iconPath = bundle.getString("icon_path");
        appInfo3.iconUrl = bundle.getString("icon_url");

        appInfo3.screenshotUrls = bundle.getStringArray("screenshot_url");

        appInfo3.apkPath = bundle.getString("apk_path");
        appInfo3.apkUrl = bundle.getString("apk_url");
        appInfo3.apkSign = bundle.getString("apk_sign");
        appInfo3.apkMd5 = bundle.getString("apk_md5");

        appInfo3.apkStatus = bundle.getInt("apk_status");
        appInfo3.progress = bundle.getInt("progress");

        return appInfo3;
    }
}
