/*
 * Holds one icon's id, local path and online URL, and converts it to and from a Bundle under the
 * keys "id", "icon_path" and "icon_url". A key that is absent on reading comes back as 0 or null.
 */
package unnamed;

import android.os.Bundle;

/**
 * 应用图标。
 */
public class IconInfo extends BaseInfo {
    public int id;
    public String iconPath;    // 图标在本地的存放路径
    public String iconUrl;      // 图标在线URL

    public static Bundle toBundle(IconInfo iconInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", iconInfo.id);
        bundle.putString("icon_path", iconInfo.iconPath);
        bundle.putString("icon_url", iconInfo.iconUrl);
        return bundle;
    }
    public static IconInfo fromBundle(Bundle bundle) {
        IconInfo iconInfo = new IconInfo();
        iconInfo.id = bundle.getInt("id");
        iconInfo.iconPath = bundle.getString("icon_path");
        iconInfo.iconUrl = bundle.getString("icon_url");
        return iconInfo;
    }
}
