/*
 * Click handler that only dismisses the PadDialog given at construction, unlike the variants that
 * also notify the speed listener or reset the test.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Closes the given dialog.
 */
public class DismissDialogClickListener implements View.OnClickListener {
    final NetMgrSpeed speed;
    final PadDialog dialog;

    public DismissDialogClickListener(NetMgrSpeed speed, PadDialog dialog) {
        this.speed = speed;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
