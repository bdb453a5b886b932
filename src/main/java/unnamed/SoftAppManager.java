/*
 * Holds the app list on the client side and inherits service messaging from ServiceClient.
 * startLoad parses the app XML on an AppListLoadThread, whose callback stores appMap and posts to
 * handler. refreshIds, updateFromBundle and syncAll each start a short-lived thread that reads or
 * changes appMap and then reports to the service or the handler. appMap is shared by those threads
 * and by updateItem.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;

import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerApp;

import java.util.LinkedHashMap;
import java.util.Set;

public class SoftAppManager extends ServiceClient {
    LinkedHashMap appMap;
    Handler handler;
    Context appContext;
    AppListLoadThread loadThread;
    ItemListener callback = new AppListCallback(this);
    private SoftCenterPagerApp pager;

    public SoftAppManager(Context context, Messenger replyTo, Messenger messenger, SoftCenterPagerApp pager, Handler handler) {
        super(context, replyTo, messenger);
        this.appContext = context.getApplicationContext();
        this.pager = pager;
        this.handler = handler;
    }

    /**
     * The load thread clears loadThread itself when parsing ends, so this call is skipped only
     * while a load is in progress.
     */
    public void startLoad() {
        if (loadThread == null) {
            loadThread = new AppListLoadThread(this);
            loadThread.start();
        }
    }

    public void refreshIds() {
        new AppIdsThread(this).start();
    }

    /**
     * Returns the keys as strings in the map's insertion order, or an empty array when no map has
     * been loaded yet.
     */
    final String[] collectIds() {
        String[] ret = null;
        
        if (appMap == null) {
            ret = new String[0];
        } else {
            ret = new String[appMap.size()];
            Set keys = appMap.keySet();
            int i = 0;
            for(Object key : keys) {
                ret[i++] = String.valueOf(key);
            }
        }

        return ret;
    }

    public void updateFromBundle(Bundle bundle) {
        new AppListUpdateThread(this, bundle).start();
    }

    public void syncAll() {
        new AppListSyncThread(this).start();
    }

    public LinkedHashMap getAppMap() {
        return appMap;
    }

    /**
     * Copies download status, path and progress onto a known app. It returns false for null info
     * or an id that is not in the map. A null map is replaced by an empty one, so the lookup finds
     * nothing instead of failing.
     */
    public boolean updateItem(DownloadTaskInfo info) {
        boolean ret = false;
        
        if (info != null) {
            if (appMap == null) {
                appMap = new LinkedHashMap();
            }
            AppItem appItem = (AppItem) appMap.get(info.id);
            if (appItem != null) {
                ret = true;
                
                appItem.apkStatus = info.apkStatus;
                appItem.apkPath = info.apkPath;
                appItem.progress = info.progress;
            }
        }

        return ret;
    }

}
