/*
 * Main-thread handler that runs the OpenGL test's countdown and hands the score back to the caller
 * when it ends. A what 1 message recomputes the seconds left and updates the display. When those
 * reach zero, the timer is cancelled and a what 0 message finishes the activity with the score.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.bench.utility.OpenGLTest;

public class CountdownHandler extends Handler {
    final OpenGLTest activity;

    public CountdownHandler(OpenGLTest activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // While the activity's pause count is positive, every message is dropped.
        if (OpenGLTest.getPauseCount(activity) > 0) {
            return;
        }
        if (msg.what == 0) {
            Intent i = new Intent();
            OpenGLTest.setScore(activity, (long) (OpenGLTest.a() + 0.5));
            // The score extra is added only when the score is above 1; otherwise the caller gets
            // RESULT_OK with no score.
            if (OpenGLTest.getScore(activity) > 1.0f) {
                i.putExtra("score", OpenGLTest.getScore(activity));
            }
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
            // The extra 200 ms rounds elapsed time up near second boundaries; e.g. 2850 ms counts
            // as 3 s, which shows 27 for a 30 s duration.
            long diff = (System.currentTimeMillis() - OpenGLTest
                    .getStartTime(activity) + 200) / 1000;
            diff = activity.durationSeconds - diff;
            activity.updateCountdown(diff);
            if (diff <= 0) {
                OpenGLTest.getTimer(activity).cancel();
                sendEmptyMessage(0);
            }
        }
    }
}
