/*
 * Names the app's tabs in a fixed order and holds one tab's name, tag and extras.
 */
package unnamed;

import java.util.LinkedHashMap;

public class TabConfig {
    /**
     * The array is final, but its elements can still be changed by any caller.
     */
    public static final String[] tabNames = new String[]{
            "app",
            "applist",
            "gamelist",
            "weibo",
            "type_enter",
    };

    private String name;
    private String tag;
    /**
     * A LinkedHashMap keeps entries in insertion order.
     */
    private LinkedHashMap extras;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public LinkedHashMap getExtras() {
        return extras;
    }

    public void setExtras(LinkedHashMap extras) {
        this.extras = extras;
    }
}
