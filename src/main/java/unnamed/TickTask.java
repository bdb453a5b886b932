/*
 * Timer task that posts a what 1 message to the activity's countdown handler on each run, so the
 * countdown is updated on the handler's thread.
 */
package unnamed;

import com.qihoo360.mobilesafe.bench.utility.OpenGLTest;

import java.util.TimerTask;

public class TickTask extends TimerTask {
    final OpenGLTest activity;

    public TickTask(OpenGLTest act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.countdownHandler.sendEmptyMessage(1);
    }
}
