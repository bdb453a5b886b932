/*
 * Button handler that cancels the cache item's dialog. Calling cancel rather than dismiss is what
 * lets a dialog's cancel listener run.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem3;

public class Item3CancelClickListener implements View.OnClickListener {
    final SysClearCacheItem3 item;

    public Item3CancelClickListener(SysClearCacheItem3 a1) {
        this.item = a1;
    }

    @Override
    public void onClick(View v) {
        SysClearCacheItem3.getDialog(this.item).cancel();
    }
}
