/*
 * Deferred task that applies a boolean captured at construction to its owner's SoftCenter through
 * setActive when a Handler runs it.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

class PostedStateRunnable implements Runnable {
    final boolean value;
    final CenterResultListener owner;

    PostedStateRunnable(CenterResultListener centerResultListener , boolean value) {
        this.owner = centerResultListener;
        this.value = value;
    }

    @Override
    public void run() {
        SoftCenter.setActive(this.owner.center, this.value);
    }
}
