/*
 * Base for row-info loaders. It holds the result cache, a three-thread executor built with
 * PriorityThreadFactory, and a paused flag guarded by lock, which GatedAsyncTask waits on.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppLoader {
    protected boolean paused = false;
    protected HashMap cache = new HashMap();
    protected final Object lock = new Object();
    protected ExecutorService executor;
    protected Context context;
    public AppLoader(Context context) {
        this.context = context.getApplicationContext();
        executor = Executors.newFixedThreadPool(3, new PriorityThreadFactory(this));
    }
    public void loadInfo(SoftItemHolder holder, AppItem item) {
    }

    /**
     * Resuming wakes all tasks blocked on lock. Pausing needs no signal, because waiting tasks
     * re-check the flag in a loop.
     */
    public void setPaused(boolean paused) {
        synchronized (lock) {
            this.paused = paused;
            if (!this.paused) {
                lock.notifyAll();
            }
        }
    }
}
