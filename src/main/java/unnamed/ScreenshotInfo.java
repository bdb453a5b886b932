/*
 * Holds one screenshot's id, local path and online URL, and flattens them into a Bundle under
 * snake_case keys.
 */
package unnamed;

import android.os.Bundle;

/**
 * 应用截图。
 */
public class ScreenshotInfo extends BaseInfo {
    public int id;
    public String screenshotPath;    // 截图在本地的存放路径
    public String screenshotUrl;      // 截图在线URL

    /**
     * Fields that were never set are written as 0 or null.
     */
    public static Bundle toBundle(ScreenshotInfo screenshotInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", screenshotInfo.id);
        bundle.putString("screenshot_path", screenshotInfo.screenshotPath);
        bundle.putString("screenshot_url", screenshotInfo.screenshotUrl);
        return bundle;
    }
}
