package com.qihoo360.mobilesafe.netmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.view.PadCheckBox;
import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.NetmgrPrefs;
import unnamed.SizeFormatter;

/**
 * The traffic settings as the traffic screen opens them, and the rules of their fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class NetMgrSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private NetMgrSettings open() {
        NetMgrMain main = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        main.findViewById(R.id.id_netmgr_settings).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NetMgrSettings.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NetMgrSettings.class, started).setup().get();
    }

    @Test
    public void aQuotaTypedInTheSettingsIsSavedAndDrivesTheWarningLevel() {
        NetMgrSettings settings = open();
        EditText quota = (EditText) settings.findViewById(R.id.id_settings_quota);
        TextView summary = (TextView) settings.findViewById(R.id.id_settings_warn_summary);
        quota.setText("500");
        assertEquals(500, NetmgrPrefs.getMonthQuota(context));
        assertEquals("Warning at 90 % of the quota (450M)", summary.getText().toString());
        ((SeekBar) settings.findViewById(R.id.id_settings_warn_percent)).setProgress(80);
        assertEquals(80, NetmgrPrefs.getMonthOverflowWarningPercent(context));
        assertEquals("Warning at 80 % of the quota (400M)", summary.getText().toString());

        // The month-warn switch turns the warning off, and the three-day switch is saved apart.
        PadCheckBox warn = (PadCheckBox) settings.findViewById(R.id.id_settings_month_warn);
        warn.performClick();
        assertFalse(NetmgrPrefs.isMonthWarn(context));
        assertEquals("No month warning", summary.getText().toString());
        settings.findViewById(R.id.id_settings_auto_adjust).performClick();
        assertFalse(NetmgrPrefs.isThreeDayAutoAdjust(context));

        Spinner start = (Spinner) settings.findViewById(R.id.id_settings_start_day);
        start.setSelection(14);
        start.layout(0, 0, 200, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, SizeFormatter.monthStartDay);
        SizeFormatter.monthStartDay = 1;
    }

    @Test
    public void leadingZerosAndSeventhDigitsAreDroppedAndAnEmptyFieldUnsetsTheQuota() {
        NetMgrSettings settings = open();
        EditText quota = (EditText) settings.findViewById(R.id.id_settings_quota);
        quota.setText("001234567");
        assertEquals("123456", quota.getText().toString());
        assertEquals(123456, NetmgrPrefs.getMonthQuota(context));
        quota.setText("");
        assertEquals(-1, NetmgrPrefs.getMonthQuota(context));

        EditText day = (EditText) settings.findViewById(R.id.id_settings_day_warn);
        day.setText("0");
        assertEquals(-1, NetmgrPrefs.getDayWarn(context));
        day.setText("30");
        assertEquals(30, NetmgrPrefs.getDayWarn(context));
    }
}
