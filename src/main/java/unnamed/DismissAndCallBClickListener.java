package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Closes the dialog and notifies the speed listener, if any, that the test stopped.
 */
public  class DismissAndCallBClickListener implements View.OnClickListener {
    final NetMgrSpeed speed;
    final PadDialog dialog;

    public DismissAndCallBClickListener(NetMgrSpeed speed, PadDialog dialog) {
        this.speed = speed;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The dialog closes even when no listener is set. In that case, onStopped is skipped.
        if (NetMgrSpeed.getSpeedListener(speed) != null) {
            NetMgrSpeed.getSpeedListener(speed).onStopped();
        }
    }
}
