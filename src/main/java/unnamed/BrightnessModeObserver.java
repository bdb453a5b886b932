package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * SCREEN_BRIGHTNESS_MODE changed: the listener gets the level in percent, -1 for automatic.
 */
class BrightnessModeObserver extends ContentObserver {

    final PowerStateManager manager;

    BrightnessModeObserver(PowerStateManager manager, Handler handler) {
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
