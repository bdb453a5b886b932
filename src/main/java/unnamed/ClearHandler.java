/*
 * Delivers clearing events to ProcessClearHelper2's listeners on the thread whose looper this
 * handler was created on. It decodes the message codes 0 to 5 that ClearServiceCallbackImpl posts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ClearHandler extends Handler {
    final ProcessClearHelper2 owner;

    ClearHandler(ProcessClearHelper2 owner) {
        this.owner = owner;
    }

    public void dispatchMessage(Message msg) {
        int type = msg.what;
        switch (type) {
        case 0:
            this.owner.stateListener.onStart();
            break;
        case 1:
            // The entry is removed from the helper's items before the listener is notified, so the
            // listener already sees the list without the cleared package.
            String packageName = (String) msg.obj;
            int processCount = msg.arg1;
            int memoryRank = msg.arg2;
            this.owner.removeApp(packageName);
            this.owner.listener.onAppCleared(packageName, processCount, memoryRank);
            break;
        case 2:
            // The listener receives arg2 first: setRange puts range2 in arg1 and range1 in arg2,
            // so onMemoryUpdated gets (range1, range2).
            int cleared = msg.arg1;
            int needed = msg.arg2;
            this.owner.listener.onMemoryUpdated(needed, cleared);
            break;
        case 3:
            cleared = msg.arg1;
            needed = msg.arg2;
            this.owner.listener.onMemoryProgress(needed, cleared);
            break;
        case 4:
            packageName = (String) msg.obj;
            processCount = msg.arg1;
            memoryRank = msg.arg2;
            this.owner.listener.onAppProgress(packageName, processCount, memoryRank);
            break;
        case 5:
            this.owner.stateListener.onFinish();
        }
    }
}
