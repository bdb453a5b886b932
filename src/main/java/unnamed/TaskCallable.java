/*
 * Runs an AsyncTask's background step: marks it invoked, drops the thread to background priority
 * 10, runs it with the inherited params field and returns what postResult gives back.
 */
package unnamed;

import android.os.Process;

import com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask;

public class TaskCallable extends BaseCallable {
    
    final AsyncTask task;

    public TaskCallable(AsyncTask asyncTask) {
        this.task = asyncTask;
    }

    @Override
    public Object call() {
        AsyncTask.getTaskInvoked(this.task).set(true);
        Process.setThreadPriority(10);
        Object result = AsyncTask.postResult(this.task, AsyncTask.callInBackground(this.task, params));
        return result;
    }
    
}
