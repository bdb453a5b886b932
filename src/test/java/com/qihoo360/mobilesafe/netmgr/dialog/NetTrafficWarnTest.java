package com.qihoo360.mobilesafe.netmgr.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.FlowAppendDialog;
import unnamed.NetmgrPrefs;
import unnamed.TrafficDao;
import unnamed.TrafficManager;

/**
 * The over-quota warning as the traffic service raises it, and the add-on purchase it offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class NetTrafficWarnTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TrafficManager.getInstance(context).reset();
    }

    private Intent runServiceWithMobileUse(double mb) {
        TrafficDao dao = TrafficManager.getInstance(context);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        dao.db.execSQL("INSERT INTO bytes (id,dev,rx,tx,date) VALUES (?,?,?,?,?)", new Object[] {1, 0, mb * 1024, 0.0, today});
        Robolectric.buildService(NetTrafficService.class).create().startCommand(0, 1);
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void useOverTheLevelRaisesTheWarningWhoseAddOnIsBoughtBySms() {
        NetmgrPrefs.setMonthQuota(context, 100);
        assertNull(runServiceWithMobileUse(89));
        Intent started = runServiceWithMobileUse(1);
        assertEquals(NetTrafficWarn.class.getName(), started.getComponent().getClassName());
        // Once a day only.
        assertNull(runServiceWithMobileUse(1));

        NetmgrPrefs.setSimOwnershipProvinceForSim(context, "Hebei", 0);
        NetTrafficWarn warn = Robolectric.buildActivity(NetTrafficWarn.class, started).setup().get();
        TextView msg = (TextView) warn.findViewById(R.id.id_warn_msg);
        assertTrue(msg.getText().toString().startsWith("This month you have used 91M of your 100M mobile quota."));
        Spanned text = (Spanned) msg.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(msg);

        FlowAppendDialog packages = (FlowAppendDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) packages.findViewById(R.id.single_listview);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        packages.leftButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pad_dialog_one).performClick();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sms.getDestinationAddress());
        assertEquals("KTLL10", sms.getText());
        assertTrue(warn.isFinishing());
    }

    @Test
    public void aProvinceWithoutPackagesOnlySaysSoAndTheWarningStaysOffWhenSwitchedOff() {
        NetmgrPrefs.setSimOwnershipProvinceForSim(context, "Tibet", 0);
        NetTrafficWarn warn = Robolectric.buildActivity(NetTrafficWarn.class).setup().get();
        warn.showDialog(1);
        FlowAppendDialog packages = (FlowAppendDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, packages.leftButton.getVisibility());
        assertEquals("No add-on packages for your area", ((TextView) packages.findViewById(R.id.tip1)).getText().toString());

        NetmgrPrefs.setMonthQuota(context, 100);
        NetmgrPrefs.setMonthWarn(context, false);
        assertNull(runServiceWithMobileUse(120));
    }
}
