/*
 * Root-check listener for the cache list. A result is posted through the given handler as a
 * ResultPostRunnable, which stores the result and sends message 1. A reset clears the root-ready
 * flag immediately, on whatever thread calls it.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheList;

public class ListRootCheckCallback implements FirewallStateListener {
    final SysClearCacheList list;
    final Handler handler;

    public ListRootCheckCallback(SysClearCacheList a1, Handler a2) {
        this.list = a1;
        this.handler = a2;
    }

    @Override
    public void dispatchState(boolean isRootReady) {
        this.handler.post(new ResultPostRunnable(this, isRootReady));
    }

    @Override
    public void resetState() {
        SysClearCacheList.setRootReady(this.list, false);
    }
}
