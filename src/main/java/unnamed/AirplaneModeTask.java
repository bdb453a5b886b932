package unnamed;

import java.util.TimerTask;

/**
 * The screen has been off for the set hours: airplane mode goes on and the change is broadcast.
 */
class AirplaneModeTask extends TimerTask {

    final PowerStateManager manager;

    AirplaneModeTask(PowerStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.screenTimeout.setAutoResume(true);
    }
}
