/*
 * Handles root-state messages for the cache list on the handler's thread. Message 1, sent after
 * the service connects or after a root-check result is posted, passes the root helper to the cache
 * view as its session, but only when root is ready. Message 2 reruns the helper's root check and
 * stores the result as the ready flag. It then clears the view's session whenever the list's
 * separate checked flag is false. Any other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheList;

public class ListMessageHandler extends Handler {
    final SysClearCacheList list;

    public ListMessageHandler(SysClearCacheList a1) {
        this.list = a1;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (SysClearCacheList.isRootReady(this.list)) {
                    SysClearCacheList.getCacheView(this.list).setRootSession(SysClearCacheList.getRootHelper(this.list));
                    return;
                }
                return;
            case 2:
                SysClearCacheList.setRootReady(this.list, SysClearCacheList.getRootHelper(this.list).checkRoot());
                if (!SysClearCacheList.isRootChecked(this.list)) {
                    SysClearCacheList.getCacheView(this.list).setRootSession(null);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
