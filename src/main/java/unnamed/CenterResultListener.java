/*
 * Bridges firewall state callbacks to a SoftCenter: dispatchState wraps the value in a
 * PostedStateRunnable on the given Handler, so setActive runs on that handler's thread, while
 * resetState clears it at once on the caller's thread.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

public class CenterResultListener implements FirewallStateListener {

    final SoftCenter center;
    final Handler handler;
    public CenterResultListener(SoftCenter center , Handler handler)
    {
        this.center = center;
        this.handler = handler;
    }

    @Override
    public void dispatchState(boolean state) {
        this.handler.post(new PostedStateRunnable(this, state));
    }

    @Override
    public void resetState() {
        SoftCenter.setActive(center, false);
    }

}
