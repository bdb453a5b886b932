/*
 * Dialog cancel listener that calls cancel(true) on the cache item's stored clean task, if there
 * is one. When no task has been stored, cancelling the dialog does nothing further.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem2;

public class Item2CancelListener implements DialogInterface.OnCancelListener {
    final SysClearCacheItem2 item;

    public Item2CancelListener(SysClearCacheItem2 a1) {
        this.item = a1;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (SysClearCacheItem2.getCleanTask(this.item) != null) {
            SysClearCacheItem2.getCleanTask(this.item).cancel(true);
        }
    }
}
