/*
 * Dialog cancel listener that calls cancel(true) on the cache item's stored delete task, if there
 * is one. When no task has been stored, cancelling the dialog does nothing further.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem3;

public class Item3CancelListener implements DialogInterface.OnCancelListener {
    final SysClearCacheItem3 item;

    public Item3CancelListener(SysClearCacheItem3 a1) {
        this.item = a1;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (SysClearCacheItem3.getDeleteTask(this.item) != null) {
            SysClearCacheItem3.getDeleteTask(this.item).cancel(true);
        }
    }
}
