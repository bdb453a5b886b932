/*
 * Handler that releases the task's wake lock on any message, but only when the run has ended and
 * the lock is held.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ReleaseHandler extends Handler
{
    final BenchTask owner;
    
    ReleaseHandler(final BenchTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(final Message message) {
        if (!this.owner.running && this.owner.wakeLock != null && this.owner.wakeLock.isHeld()) {
            this.owner.wakeLock.release();
        }
    }
}
