/*
 * Holds the game list on the client side and inherits service messaging from ServiceClient.
 * startLoad parses the game XML on a GameListLoadThread, whose callback stores gameMap and posts
 * to handler. refreshIds, updateFromBundle and syncAll each start a short-lived thread that reads
 * or changes gameMap and then reports to the service or the handler. gameMap is shared by those
 * threads and by updateItem.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;

import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerGame;

import java.util.LinkedHashMap;
import java.util.Set;

public class GameListManager extends ServiceClient {
    LinkedHashMap gameMap;
    Handler handler;
    Context appContext;
    GameListLoadThread loadThread;
    ItemListener callback = new GameListCallback(this);
    private SoftCenterPagerGame pager;

    public GameListManager(Context context, Messenger replyTo, Messenger messenger, SoftCenterPagerGame pager, Handler handler) {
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
            loadThread = new GameListLoadThread(this);
            loadThread.start();
        }
    }

    public void refreshIds() {
        new GameIdsThread(this).start();
    }

    /**
     * Returns the keys as strings in the map's insertion order, or an empty array when no map has
     * been loaded yet.
     */
    final String[] collectIds() {
        String[] ret = null;
        
        if (gameMap == null) {
            ret = new String[0];
        } else {
            ret = new String[gameMap.size()];
            Set keys = gameMap.keySet();
            int i = 0;
            for(Object key : keys) {
                ret[i++] = String.valueOf(key);
            }
        }
        
        return ret;
    }

    public void updateFromBundle(Bundle bundle) {
        new GameListUpdateThread(this, bundle).start();
    }

    public void syncAll() {
        new GameListSyncThread(this).start();
    }

    public LinkedHashMap getGameMap() {
        return gameMap;
    }

    /**
     * Copies download status, path and progress onto a known game. It returns false for null info
     * or an id that is not in the map. A null map is replaced by an empty one, so the lookup finds
     * nothing instead of failing.
     */
    public boolean updateItem(DownloadTaskInfo info) {
        boolean ret = false;
        
        if (info != null) {
            if (gameMap == null) {
                gameMap = new LinkedHashMap();
            }
            AppItem appItem = (AppItem) gameMap.get(info.id);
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
