/*
 * Button handler that cancels the cache item's dialog. Calling cancel rather than dismiss is what
 * lets a dialog's cancel listener run.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem2;

public class Item2CancelClickListener implements View.OnClickListener {
    final SysClearCacheItem2 item;

    public Item2CancelClickListener(SysClearCacheItem2 a1) {
        this.item = a1;
    }

    @Override
    public void onClick(View v) {
        SysClearCacheItem2.getDialog(this.item).cancel();
    }
}
