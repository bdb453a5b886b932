package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qihoo360.mobilesafe.nettraffic.firewall.FirewallService;
import com.qihoo360.mobilesafe.pcdaemon.PcDaemonService;
import com.qihoo360.mobilesafe.service.AppCenterService;
import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe.service.PadSafeService;
import com.qihoo360.mobilesafe.service.SafeManageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start of the app's services and the version bookkeeping that runs with it. A plain
 * Application, so that PadSafeApplication's own start thread doesn't run them first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppBootstrapTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadow = shadowOf(app);

    @Before
    public void notStartedYet() {
        PadSafeService.servicesStarted = false;
    }

    private String nextStarted() {
        Intent intent = shadow.getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theFirstStartRecordsThisVersionAndStartsTheServicesOnce() {
        AppBootstrap.startServices(app);

        assertEquals("3.2.2", TrafficPrefs.getLastOldVersion(app));
        assertEquals("3.2.2", TrafficPrefs.getLastCurVersion(app));
        assertEquals(NetTrafficService.class.getName(), nextStarted());
        assertEquals(FirewallService.class.getName(), nextStarted());
        assertEquals(SafeManageService.class.getName(), nextStarted());
        assertEquals(AppCenterService.class.getName(), nextStarted());
        assertEquals(PcDaemonService.class.getName(), nextStarted());
        assertTrue(PadSafeService.servicesStarted);

        AppBootstrap.startServices(app);
        assertNull(nextStarted());
    }

    @Test
    public void anOlderStoredVersionMovesToTheOldSlotAndTheTrafficServiceCanBeOff() {
        TrafficPrefs.setLastOldVersion(app, "3.1.0");
        TrafficPrefs.setLastCurVersion(app, "3.1.9");
        TrafficPrefs.putBooleanPref(app, "net_manage_service_status", false);

        AppBootstrap.startServices(app);

        assertEquals("3.1.9", TrafficPrefs.getLastOldVersion(app));
        assertEquals("3.2.2", TrafficPrefs.getLastCurVersion(app));
        assertEquals(FirewallService.class.getName(), nextStarted());
    }
}
