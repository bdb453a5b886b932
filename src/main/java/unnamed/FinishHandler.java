/*
 * Handler that finishes the OpenGLActivity on any message, whatever the message holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.bench.ui.OpenGLActivity;

public class FinishHandler extends Handler
{
    final OpenGLActivity activity;
    
    public FinishHandler(final OpenGLActivity glActivity) {
        this.activity = glActivity;
    }
    
    @Override
    public void handleMessage(final Message message) {
        this.activity.finish();
    }
}
