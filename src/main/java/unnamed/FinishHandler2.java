/*
 * Handler that finishes the OpenGL test activity on any message it receives, whatever its what
 * code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.bench.utility.OpenGLTest;

public class FinishHandler2 extends Handler {
    final OpenGLTest activity;

    public FinishHandler2(OpenGLTest activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finish();
    }
}
