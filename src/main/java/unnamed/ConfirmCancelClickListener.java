/*
 * Button handler that only cancels the confirmation dialog it was given. The stored cache item
 * reference is not read by the click.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem3;

public class ConfirmCancelClickListener implements View.OnClickListener {
    final SysClearCacheItem3 item;
    final PadDialog dialog;

    public ConfirmCancelClickListener(SysClearCacheItem3 a1, PadDialog a2) {
        this.item = a1;
        this.dialog = a2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
