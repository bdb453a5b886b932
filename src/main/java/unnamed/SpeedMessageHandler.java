/*
 * Handler that turns integer message codes into calls on NetMgrSpeed's static helpers, so screen
 * updates run on the looper thread this handler was built on. SpeedUpdateListener passes codes 4
 * to 8, and ScheduleSpeedRefreshCallback passes 10.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

/**
 * Applies speed test events to the speed screen on the UI thread.
 */
public class SpeedMessageHandler extends Handler {
    final NetMgrSpeed speed;

    private SpeedMessageHandler(NetMgrSpeed speed) {
        this.speed = speed;
    }

    // The second parameter only distinguishes this constructor.
    public SpeedMessageHandler(NetMgrSpeed speed, DismissAndResetClickListener2 ignored) {
        this(speed);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                NetMgrSpeed.getSpeedPanel(speed).update(NetMgrSpeed.getDisplaySpeed(speed));
                return;

            case 4:
                NetMgrSpeed.showTestStarted(speed);
                return;

            case 5:
                NetMgrSpeed.showSpeedSample(speed, (Bundle) message.obj);
                return;

            case 6:
                // Code 6 carries the result as text made by String.valueOf, so "512" parses back
                // to 512; a non-numeric or null obj would throw here.
                String speedText = (String) message.obj;
                long speedValue = Long.valueOf(speedText).longValue();
                NetMgrSpeed.showTestResult(speed, speedValue);
                return;

            case 7:
                // Code 7 arrives only for failure state 1; the test is reset first, then the
                // failure shown.
                NetMgrSpeed.resetSpeedTest(speed);
                NetMgrSpeed.showTestFailed(speed);
                return;

            case 8:
                NetMgrSpeed.showTestStopped(speed);
                return;

            case 10:
                NetMgrSpeed.getSpeedIndicator(speed).refresh(1);
                return;

            case 100:
                NetMgrSpeed.handleUpdate(speed);
                return;

            // Codes 2, 3, 9 and any unknown code are dropped without effect.
            case 2:
            case 3:
            case 9:
            default:
                return;
        }
    }
}
