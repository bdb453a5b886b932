package unnamed;

import android.content.SyncStatusObserver;

/**
 * A sync status changed: the listener gets whether master sync is on. It runs on a binder thread.
 */
class SyncObserver implements SyncStatusObserver {

    final PowerStateManager manager;

    SyncObserver(PowerStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatusChanged(int which) {
        if (manager.statusListener != null) {
            manager.statusListener.onSyncChanged(manager.powerStatus.isComplete());
        }
    }
}
