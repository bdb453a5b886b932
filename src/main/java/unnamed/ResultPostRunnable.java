/*
 * Runs on the list handler's thread. It stores a posted root-check result as the list's root-ready
 * flag and only then sends message 1, so the session update sees the new flag.
 */
package unnamed;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheList;

class ResultPostRunnable implements Runnable {
    final ListRootCheckCallback owner;
    final boolean success;

    ResultPostRunnable(ListRootCheckCallback a1, boolean a2) {
        this.owner = a1;
        this.success = a2;
    }

    @Override
    public void run() {
        SysClearCacheList.setRootReady(this.owner.list, this.success);
        this.owner.list.handler.sendEmptyMessage(1);
    }
}
