/*
 * Click handler that dismisses the dialog held by the given NetMgrSpeed and then resets its speed
 * test, in that order, on every click.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Closes the speed dialog and resets the speed test.
 */
public class DismissAndResetClickListener2 implements View.OnClickListener {
    final NetMgrSpeed speed;

    public DismissAndResetClickListener2(NetMgrSpeed speed) {
        this.speed = speed;
    }

    @Override
    public void onClick(View view) {
        NetMgrSpeed.getSpeedDialog(speed).dismiss();
        NetMgrSpeed.resetSpeedTest(speed);
    }
}
