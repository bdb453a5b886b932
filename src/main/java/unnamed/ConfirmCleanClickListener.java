/*
 * Confirm-button handler. It dismisses the dialog, creates a CacheCleanTask3 and stores it on the
 * cache item before configuring and executing it. Storing it there is what lets later code, such
 * as Item2CancelListener, reach the running task.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem2;

import java.util.List;

public class ConfirmCleanClickListener implements View.OnClickListener {
    final SysClearCacheItem2 item;
    final PadDialog dialog;
    final List list;

    public ConfirmCleanClickListener(SysClearCacheItem2 a1, PadDialog a2, List a3) {
        this.item = a1;
        this.dialog = a2;
        this.list = a3;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        SysClearCacheItem2.setCleanTask(this.item, new CacheCleanTask3(this.item.getContext().getApplicationContext(), this.item));
        SysClearCacheItem2.getCleanTask(this.item)
            .setRecursive(!ReminderPrefs.getBoolValue(this.item.getContext().getApplicationContext(), "trash_skip_media_file", true));
        SysClearCacheItem2.getCleanTask(this.item).execute(new List[]{this.list});
    }
}
