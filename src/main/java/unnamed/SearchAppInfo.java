/*
 * Holds the short form of an app shown in search results, with a brief instead of a full
 * description, plus its icon URL, installer location and status. It converts to and from a Bundle.
 * Its keys match the corresponding keys in AppInfo3, so the two share field names in a Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * 与搜索结果相关的信息。包括一些简要版的应用信息。
 */
public class SearchAppInfo {

    public int id;
    public String label;
    public String packageName;
    public long totalSize;
    public String baikeName;
    public double score;
    public long downloadTimes;
    /**
     * Written under the key "brief". The matching AppInfo3 key "description" is not read here.
     */
    public String brief;

    public String iconUrl;

    public String apkPath;
    public String apkUrl;

    public int apkStatus;


    /**
     * Writes 12 keys. fromBundle reads exactly the same ones, so both methods must change
     * together.
     */
    public static Bundle toBundle(SearchAppInfo searchAppInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", searchAppInfo.id);
        bundle.putString("label", searchAppInfo.label);
        bundle.putString("package_name", searchAppInfo.packageName);
        bundle.putLong("total_size", searchAppInfo.totalSize);
        bundle.putString("baike_name", searchAppInfo.baikeName);
        bundle.putDouble("score", searchAppInfo.score);
        bundle.putLong("download_times", searchAppInfo.downloadTimes);
        bundle.putString("brief", searchAppInfo.brief);
        bundle.putString("icon_url", searchAppInfo.iconUrl);
        bundle.putString("apk_path", searchAppInfo.apkPath);
        bundle.putString("apk_url", searchAppInfo.apkUrl);
        bundle.putInt("apk_status", searchAppInfo.apkStatus);

        return bundle;
    }
    /**
     * For example, a Bundle holding "label"="Foo" and "score"=4.5 gives those two values, 0 for
     * id, totalSize and downloadTimes, and null for every other String.
     */
    public static SearchAppInfo fromBundle(Bundle bundle) {
        SearchAppInfo searchAppInfo = new SearchAppInfo();
        searchAppInfo.id = bundle.getInt("id");
        searchAppInfo.label = bundle.getString("label");
        searchAppInfo.packageName = bundle.getString("package_name");
        searchAppInfo.totalSize = bundle.getLong("total_size");
        searchAppInfo.baikeName = bundle.getString("baike_name");
        searchAppInfo.score = bundle.getDouble("score");
        searchAppInfo.downloadTimes = bundle.getLong("download_times");
        searchAppInfo.brief = bundle.getString("brief");
        searchAppInfo.iconUrl = bundle.getString("icon_url");
        searchAppInfo.apkPath = bundle.getString("apk_path");
        searchAppInfo.apkUrl = bundle.getString("apk_url");
        searchAppInfo.apkStatus = bundle.getInt("apk_status");
        return searchAppInfo;
    }
}
