package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qihoo360.mobilesafe.service.SafeManageService;
import com.qihoo360.mobilesafe.service.UpdateService;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background update's schedule: SafeManageService's five-minute tick runs UpdateScheduler. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSchedulerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the clock's zone so that the local hour is the given one. */
    private static void setHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utc) % 24 + 24 + 12) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** The number of silent BEGIN_UPDATE starts of UpdateService since the last call. */
    private int silentUpdates() {
        int count = 0;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if ("com.qihoo.action.BEGIN_UPDATE".equals(i.getAction()) && i.getBooleanExtra("extra_silent", false)
                    && UpdateService.class.getName().equals(i.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theServiceTickStartsASilentUpdateInAnUpdateHour() {
        setHour(13);
        Robolectric.buildService(SafeManageService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, silentUpdates());
        assertTrue(TrafficPrefs.getStringPref(app, "last_checkupdate_time") != null);
    }

    @Test
    public void anUpdateHourCountsOnceAndThreeADayUntilMidnight() {
        UpdateScheduler scheduler = new UpdateScheduler();
        for (int day = 0; day < 4; day++) {
            setHour(13);
            scheduler.startAutoUpdate(app);
            scheduler.startAutoUpdate(app);
            setHour(21);
            scheduler.startAutoUpdate(app);
        }
        assertEquals(3, silentUpdates());

        setHour(0);
        assertTrue(scheduler.resetRetriesAtMidnight());
        setHour(13);
        scheduler.startAutoUpdate(app);
        assertEquals(1, silentUpdates());

        TrafficPrefs.putBooleanPref(app, "autoUpdate", false);
        setHour(21);
        scheduler.startAutoUpdate(app);
        assertEquals(0, silentUpdates());
    }
}
