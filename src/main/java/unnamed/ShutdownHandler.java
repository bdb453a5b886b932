/*
 * Finishes the given activity on any message it receives, whatever the message's what or contents.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.power.PowerMgrChangeBrightness;

public class ShutdownHandler extends Handler {
    final PowerMgrChangeBrightness activity;

    public ShutdownHandler(PowerMgrChangeBrightness activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finish();
    }
}
