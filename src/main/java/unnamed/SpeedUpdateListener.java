/*
 * Listener for speed test events that stores a state code in NetMgrSpeed, updates its speed
 * figures and passes the same code to the speed handler, which draws the change on its own thread.
 * Start, sample and stop events are sent with no delay, the final result with a 300 delay.
 */
package unnamed;

import android.os.Bundle;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Records speed test progress and forwards it to the speed screen's handler.
 */
public class SpeedUpdateListener implements SpeedListener {
    final NetMgrSpeed speed;

    public SpeedUpdateListener(NetMgrSpeed speed) {
        this.speed = speed;
    }

    @Override
    public void onStart() {
        NetMgrSpeed.setTestState(speed, 4);
        NetMgrSpeed.prepareSpeedTest(speed);
        DeviceInfoUtil.sendDelayedMessage(
                NetMgrSpeed.getHandler(speed),
                4,
                -1,
                -1,
                null,
                0L);
    }

    @Override
    public void onFinished(long l) {
        NetMgrSpeed.setTestState(speed, 6);
        NetMgrSpeed.setAverageSpeed(speed, l);
        NetMgrSpeed.recordSpeed(speed, l);
        // The text of getResultSpeed, not the raw argument l, is sent; SpeedMessageHandler's case
        // 6 parses it back into a long.
        DeviceInfoUtil.sendDelayedMessage(
                NetMgrSpeed.getHandler(speed),
                6,
                -1,
                -1,
                String.valueOf(NetMgrSpeed.getResultSpeed(speed)),
                300L);
    }

    @Override
    public void onSample(int i, long l, long l1) {
        NetMgrSpeed.setTestState(speed, 5);
        NetMgrSpeed.setCurrentSpeed(speed, l);
        NetMgrSpeed.setAverageSpeed(speed, l1);
        NetMgrSpeed.recordSpeed(speed, l);
        // The keys curspeed, avgspeed and count carry the sample for showSpeedSample; the int
        // count is widened to a long.
        Bundle bundle = new Bundle();
        bundle.putLong("curspeed", l);
        bundle.putLong("avgspeed", l1);
        bundle.putLong("count", i);
        DeviceInfoUtil.sendDelayedMessage(
                NetMgrSpeed.getHandler(speed),
                5,
                -1,
                -1,
                bundle,
                0L);
    }

    @Override
    public void onStateChanged(int i) {
        // State 7 is stored for every value of i, but only i equal to 1 sends code 7, which makes
        // the handler reset and show a failure; 0 or 2 sends nothing.
        NetMgrSpeed.setTestState(speed, 7);
        switch (i) {
            case 0:
            default:
                break;

            case 1:
                DeviceInfoUtil.sendDelayedMessage(
                        NetMgrSpeed.getHandler(speed),
                        7,
                        -1,
                        -1,
                        null,
                        0L);
                break;
        }
    }

    @Override
    public void onStopped() {
        // Code 8 leads the handler to showTestStopped; unlike a failure, no reset is triggered.
        NetMgrSpeed.setTestState(speed, 8);
        DeviceInfoUtil.sendDelayedMessage(
                NetMgrSpeed.getHandler(speed),
                8,
                -1,
                -1,
                null,
                0L);
    }
}
