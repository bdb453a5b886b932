/*
 * Runs submitted runnables one at a time: each is wrapped in a SerialExecutorTask and queued, and
 * scheduleNext moves it to AsyncTask.THREAD_POOL_EXECUTOR. scheduleNext must be called again to
 * release the next one.
 */
package unnamed;

import com.qihoo360.mobilesfe.bitmaprecycle.ArrayDeque;
import com.qihoo360.mobilesfe.bitmaprecycle.AsyncTask;

import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {

    final ArrayDeque tasks;
    Runnable active;

    private SerialExecutor() {
        this.tasks = new ArrayDeque();
    }

    public SerialExecutor(AsyncTaskAccess access) {
        this();
    }

    @Override
    public synchronized void execute(Runnable r) {
        this.tasks.addLast(new SerialExecutorTask(this, r));
        // Starts the queue only when nothing is active.
        if (this.active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        this.active = (Runnable) this.tasks.poll();
        if (this.active != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
        }
    }
}
