/*
 * Start-button handler. It always dismisses the dialog. Only when the item has a list adapter does
 * it build a DeleteFileTask from copySelectedGroups(), store the task on the item where
 * Item3CancelListener can find it, and execute it with no arguments.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem3;

public class Item3StartClickListener implements View.OnClickListener {
    final SysClearCacheItem3 item;
    final PadDialog dialog;

    public Item3StartClickListener(SysClearCacheItem3 a1, PadDialog a2) {
        this.item = a1;
        this.dialog = a2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (SysClearCacheItem3.getListAdapter(this.item) != null) {
            SysClearCacheItem3
                .setDeleteTask(this.item, new DeleteFileTask(this.item.getContext().getApplicationContext(), SysClearCacheItem3.getListAdapter(this.item).copySelectedGroups(), this.item));
            SysClearCacheItem3.getDeleteTask(this.item).execute(new Void[0]);
        }
    }
}
