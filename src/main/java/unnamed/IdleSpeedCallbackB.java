/*
 * SpeedCallback that keeps a NetMgrSpeed reference but ignores every onIdle call, so nothing is
 * posted.
 */
package unnamed;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Speed callback that does nothing.
 */
public class IdleSpeedCallbackB implements SpeedCallback {
    final NetMgrSpeed speed;

    public IdleSpeedCallbackB(NetMgrSpeed speed) {
        this.speed = speed;
    }

    @Override
    public void onIdle() {

    }
}
