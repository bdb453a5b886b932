/*
 * Button handler that only dismisses the dialog it was given. The stored cache item reference is
 * not read by the click.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem2;

public class DismissClickListener4 implements View.OnClickListener {
    final SysClearCacheItem2 item;
    final PadDialog dialog;

    public DismissClickListener4(SysClearCacheItem2 a1, PadDialog a2) {
        this.item = a1;
        this.dialog = a2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
