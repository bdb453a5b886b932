package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.qihoo360.mobilesafe.lib.battery.Monitor;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BatteryInfo.ChargeStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The battery monitor that the home screen's battery disk listens to under key 0.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final List<Integer> updates = new ArrayList<Integer>();

    private Carrier last;

    private void sendBattery(int level, int scale, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("level", level);
        battery.putExtra("scale", scale);
        battery.putExtra("status", status);
        context.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryBroadcastReachesTheListenerAsPercentAndChargeState() {
        Monitor monitor = MonitorFactory.create(context);
        HashMap<Integer, StatusListener> listeners = new HashMap<Integer, StatusListener>();
        listeners.put(0, new StatusListener() {
            public void onStatusUpdated(int index, Carrier carrier) {
                updates.add(index);
                last = carrier;
            }

            public void onStatusChanged(int index, Carrier carrier) {
            }
        });
        monitor.setListeners(listeners);

        sendBattery(110, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(55, last.batteryInfo.level);
        assertSame(ChargeStatus.DISCHARGING, last.batteryInfo.chargeStatus);

        sendBattery(30, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(30, last.batteryInfo.level);
        assertSame(ChargeStatus.CHARGING, last.batteryInfo.chargeStatus);
        assertEquals(2, updates.size());

        // After release the monitor hears no more broadcasts.
        monitor.release();
        sendBattery(90, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(2, updates.size());
    }
}
