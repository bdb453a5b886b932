/*
 * Pairs an AsyncTask with an argument array so one message object carries both to InternalHandler.
 */
package unnamed;

import com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask;

public class AsyncTaskResult {
    final AsyncTask task;

    final Object[] params;

    public AsyncTaskResult(AsyncTask task, Object... result) {
        this.task = task;
        this.params = result;
    }
}
