package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * SCREEN_BRIGHTNESS changed: the listener gets the level in percent.
 */
class BrightnessObserver extends ContentObserver {

    final PowerStateManager manager;

    BrightnessObserver(PowerStateManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager.statusListener != null) {
            manager.statusListener.onBrightnessChanged(manager.powerStatus.getSpeed());
        }
    }
}
