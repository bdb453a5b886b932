/*
 * Creates AppLoader's executor threads one step below normal priority, so row loading runs beneath
 * normal-priority threads.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
        final AppLoader loader;

        PriorityThreadFactory(AppLoader loader) {
            this.loader = loader;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    }
