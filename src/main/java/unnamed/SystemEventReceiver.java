/*
 * Turns the broadcasts that PowerStateManager registers into calls on that manager. Battery
 * updates rewrite its shared battery fields and notification, and screen on and off drive the
 * airplane-mode restore and timer. The minute tick, the date change and the custom update action
 * refresh status, notification and keep time.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 Handles miscellaneous system events.
 Works together with PowerStateManager, and should have access to its internals.
 */
class SystemEventReceiver extends BroadcastReceiver {
    /** Instance of {@link PowerStateManager}, to which we are front-end. */
    final PowerStateManager owner;
    
    /**
     Creates new {@link SystemEventReceiver}.
     
     @param owner is an instance of {@link PowerStateManager}.  
     */
    SystemEventReceiver(PowerStateManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            
            owner.charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            owner.batteryFull = status == BatteryManager.BATTERY_STATUS_FULL;
            // Example: level 45 with scale 50 gives 45*100/50 = 90 percent; a missing level with
            // the default scale of 100 gives 0.
            owner.batteryLevel = level * 100 / scale;
            owner.updateChargeNotification();
        }
        else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // Restores airplane mode, then cancels any timer armed at screen off.
            owner.restoreAirplaneMode();
            owner.cancelScheduledOff();
        }
        else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            owner.scheduleAirplaneOff();
        }
        else if (action.equals(Intent.ACTION_TIME_TICK)) {
            owner.refreshStatus();
            owner.refreshNotification();
            owner.updateKeepTimeDate();
        }
        else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            owner.resetKeepTime();
        }
        else if ("action.update.notifycation".equals(action)) {
            owner.refreshNotification();
            owner.updateChargeNotification();
        }
    }
}
