package com.qihoo360.mobilesafe.softmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.mobilesafe.service.AppUpgradeService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Without an answer from the store (no server here): the hub shows the upgrade count saved by the
 * last check while it is under 8 hours old, and the upgrades screen shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SoftMainTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Intent bind = new Intent(context, AppUpgradeService.class).setAction("com.qihoo360.mobilesafe.service.APP_UPGRADE");
        AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppUpgradeService.class), service.onBind(bind));
    }

    private String hubWithSavedCount(int count, long savedAgo) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(context.getFileStreamPath("appmgr_upgrade_last_saved_info")))) {
            out.writeInt(count);
            out.writeLong(System.currentTimeMillis() - savedAgo);
        }
        SoftMain hub = Robolectric.buildActivity(SoftMain.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ((TextView) hub.findViewById(R.id.softmgr_main_update)).getText().toString();
    }

    @Test
    public void theHubShowsASavedCountUntilItIsEightHoursOld() throws Exception {
        String fresh = Html.fromHtml(context.getString(R.string.software_update_samll_title_count, "3")).toString();
        assertEquals(true, hubWithSavedCount(3, 7 * 3600 * 1000L).endsWith(fresh));

        String stale = hubWithSavedCount(3, 9 * 3600 * 1000L);
        assertEquals(true, stale.endsWith(context.getString(R.string.software_update_samll_title)));
    }

    @Test
    public void aFailedLookupShowsTheErrorView() throws Exception {
        SoftMgrUpdate update = Robolectric.buildActivity(SoftMgrUpdate.class).setup().get();
        TextView status = (TextView) update.findViewById(R.id.softmgr_update_status);
        for (long end = System.currentTimeMillis() + 10000;
                !context.getString(R.string.appmgr_update_error).equals(status.getText().toString()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(context.getString(R.string.appmgr_update_error), status.getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.softmgr_update_wireless).getVisibility());
        update.findViewById(R.id.softmgr_update_wireless).performClick();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(update).getNextStartedActivity().getAction());
    }
}
