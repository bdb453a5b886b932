package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * SCREEN_OFF_TIMEOUT changed: the listener gets the seconds, and a long timeout shows the
 * warning window.
 */
class ScreenTimeoutObserver extends ContentObserver {

    final PowerStateManager manager;

    ScreenTimeoutObserver(PowerStateManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        int seconds = manager.powerStatus.getPriority();
        if (manager.statusListener != null) {
            manager.statusListener.onScreenTimeoutChanged(seconds);
        }
        PowerStateManager.notifyScreenTimeout(manager, seconds);
    }
}
