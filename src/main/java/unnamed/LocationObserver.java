package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * The allowed location providers changed: the listener gets whether GPS is on.
 */
class LocationObserver extends ContentObserver {

    final PowerStateManager manager;

    LocationObserver(PowerStateManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager.statusListener != null) {
            manager.statusListener.onGpsChanged(manager.powerStatus.isPaused());
        }
    }
}
