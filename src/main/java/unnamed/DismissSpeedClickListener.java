/*
 * Click handler that dismisses whatever dialog the given NetMgrSpeed returns, looked up at click
 * time rather than stored at construction.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Closes the speed dialog.
 */
public class DismissSpeedClickListener implements View.OnClickListener {
    final NetMgrSpeed speed;

    public DismissSpeedClickListener(NetMgrSpeed speed) {
        this.speed = speed;
    }

    @Override
    public void onClick(View view) {
        NetMgrSpeed.getSpeedDialog(speed).dismiss();
    }
}
