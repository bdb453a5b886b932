/*
 * Describes one installer download in progress: the app's identity, byte counts, speed, percent
 * progress, the installer's location and checksum, and a status. It flattens to a Bundle and back
 * under snake_case keys. Most of those keys match AppInfo3's, so a Bundle made by
 * AppInfo3.toBundle can be read here, leaving only current_size and speed at 0.
 */
package unnamed;

import android.os.Bundle;

public class DownloadTaskInfo extends BaseInfo {

    public int id;
    public String label;
    public String packageName;
    public long totalSize;
    /**
     * Bytes received so far, compared against totalSize. Both are longs, so installers larger than
     * Integer.MAX_VALUE bytes do not overflow.
     */
    public long currentSize;
    public long speed;
    public int progress;
    public String iconUrl;
    public String apkPath;
    public String apkUrl;
    public String apkSign;
    public String apkMd5;

    public int apkStatus;

    /**
     * Writes 13 keys. fromBundle reads exactly the same 13, and adding a field means adding it to
     * both methods.
     */
    public static Bundle toBundle(DownloadTaskInfo downloadTaskInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", downloadTaskInfo.id);
        bundle.putString("label", downloadTaskInfo.label);
        bundle.putString("package_name", downloadTaskInfo.packageName);
        bundle.putLong("total_size", downloadTaskInfo.totalSize);
        bundle.putLong("current_size", downloadTaskInfo.currentSize);
        bundle.putLong("speed", downloadTaskInfo.speed);
        bundle.putInt("progress", downloadTaskInfo.progress);
        bundle.putString("icon_url", downloadTaskInfo.iconUrl);
        bundle.putString("apk_path", downloadTaskInfo.apkPath);
        bundle.putString("apk_url", downloadTaskInfo.apkUrl);
        bundle.putString("apk_sign", downloadTaskInfo.apkSign);
        bundle.putString("apk_md5", downloadTaskInfo.apkMd5);
        bundle.putInt("apk_status", downloadTaskInfo.apkStatus);
        return bundle;
    }

    /**
     * Any key that is absent comes back as 0 or null.
     */
    public static DownloadTaskInfo fromBundle(Bundle bundle) {
        DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
        downloadTaskInfo.id = bundle.getInt("id");
        downloadTaskInfo.label = bundle.getString("label");
        downloadTaskInfo.packageName = bundle.getString("package_name");
        downloadTaskInfo.totalSize = bundle.getLong("total_size");
        downloadTaskInfo.currentSize = bundle.getLong("current_size");
        downloadTaskInfo.speed = bundle.getLong("speed");
        downloadTaskInfo.progress = bundle.getInt("progress");
        downloadTaskInfo.iconUrl = bundle.getString("icon_url");
        downloadTaskInfo.apkPath = bundle.getString("apk_path");
        downloadTaskInfo.apkUrl = bundle.getString("apk_url");
        downloadTaskInfo.apkSign = bundle.getString("apk_sign");
        downloadTaskInfo.apkMd5 = bundle.getString("apk_md5");
        downloadTaskInfo.apkStatus = bundle.getInt("apk_status");

        return downloadTaskInfo;
    }
}
