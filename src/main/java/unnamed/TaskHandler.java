/*
 * Handler tied to a RootInstallTask2 that handles no messages itself and serves for posting
 * Runnables to its own thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
    final RootInstallTask2 outer;

    TaskHandler(RootInstallTask2 rootinstalltask2) {
        super();
        outer = rootinstalltask2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
