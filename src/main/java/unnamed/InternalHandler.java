/*
 * Receives messages whose obj is an AsyncTaskResult on this handler's thread: what 1 passes the
 * first parameter to AsyncTask.finish, and what 2 hands the whole array to the task's
 * onProgressUpdate; other values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask;

public class InternalHandler extends Handler {
    
    private InternalHandler() {}

    public InternalHandler(AsyncTaskAccess access) {
        this();
    }

    @Override
    public void handleMessage(Message msg) {
        AsyncTaskResult result = (AsyncTaskResult) msg.obj;
        switch (msg.what) {
            case 1:
                AsyncTask.finish(result.task, result.params[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.params);
        }
    }
    
}
