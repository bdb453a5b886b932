package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.view.PadSelectView;
import com.qihoo360.mobilesafe.power.PowerSetting;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The power settings screen: the air-mode delay picked from its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PowerSettingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void thePickedTimeIsStoredAsHoursAndTheListOpensOnlyOnceAtATime() {
        PowerSetting setting = Robolectric.buildActivity(PowerSetting.class).setup().get();
        TextView time = (TextView) setting.findViewById(R.id.power_setting_airmode_on_time);
        assertEquals("Never", time.getText().toString());

        View row = setting.findViewById(R.id.power_setting_airmode_on);
        row.performClick();
        idle(500);
        PadSelectView select = SelectWindowManager.getInstance().selectView;
        assertNotNull(select);
        row.performClick();
        assertSame(select, SelectWindowManager.getInstance().selectView);

        ListView list = (ListView) select.getChildAt(0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle(500);
        assertEquals("2 hours", time.getText().toString());
        assertEquals(2, TrafficPrefs.getIntPref(context, "screen_close_air_on", 0));
        // The list has closed and the window is gone, so the row opens a new list.
        assertNull(SelectWindowManager.getInstance().selectView);

        setting = Robolectric.buildActivity(PowerSetting.class).setup().get();
        assertEquals("2 hours", ((TextView) setting.findViewById(R.id.power_setting_airmode_on_time)).getText().toString());
    }
}
