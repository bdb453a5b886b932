package unnamed;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Speed callback that posts a delayed refresh message to the speed screen.
 */
public class ScheduleSpeedRefreshCallback implements SpeedCallback {
    final NetMgrSpeed speed;

    public ScheduleSpeedRefreshCallback(NetMgrSpeed speed) {
        this.speed = speed;
    }

    @Override
    public void onIdle() {
        // Code 10 makes SpeedMessageHandler refresh the speed indicator after 300 ms. The -1
        // arguments are not read there.
        DeviceInfoUtil.sendDelayedMessage(
                NetMgrSpeed.getHandler(speed),
                10,
                -1,
                -1,
                null,
                300L);
    }
}
