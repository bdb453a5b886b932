package com.qihoo360.mobilesafe.netmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppTrafficInfo;
import unnamed.NetmgrPrefs;
import unnamed.TrafficDao;
import unnamed.TrafficManager;

/**
 * The traffic report as the traffic screen opens it: totals from the traffic store and today's
 * apps, largest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class NetMgrReportTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

    @After
    public void tearDown() {
        TrafficManager.getInstance(context).reset();
        TrafficManager.getInstance(context).clearReports();
    }

    private void app(TrafficDao dao, String pkg, String label, double rx, double tx) {
        AppTrafficInfo info = new AppTrafficInfo();
        info.setPackageName(pkg);
        info.setLabel(label);
        info.setRx(rx);
        info.setTx(tx);
        info.setTotal(rx + tx);
        info.setDate(today);
        dao.saveReport(context, info, false);
    }

    private static void waitFor(NetMgrReport report) throws InterruptedException {
        ListView list = (ListView) report.findViewById(R.id.id_report_list);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theReportListsTodaysAppsLargestFirstAndTheDailyBudget() throws Exception {
        TrafficDao dao = TrafficManager.getInstance(context);
        dao.db.execSQL("INSERT INTO bytes (id,dev,rx,tx,date) VALUES (?,?,?,?,?)", new Object[] {1, 0, 2048.0, 1024.0, today});
        app(dao, "com.example.small", "Small", 100, 28);
        app(dao, "com.example.big", "Big", 2000, 48);
        NetmgrPrefs.setMonthQuota(context, 3100);

        NetMgrMain main = Robolectric.buildActivity(NetMgrMain.class).setup().get();
        main.findViewById(R.id.id_netmgr_report).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        NetMgrReport report = Robolectric.buildActivity(NetMgrReport.class, started).setup().get();
        waitFor(report);

        ListView list = (ListView) report.findViewById(R.id.id_report_list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Big", ((TextView) first.findViewById(R.id.id_report_app_name)).getText().toString());
        assertEquals("2M", ((TextView) first.findViewById(R.id.id_report_total)).getText().toString());
        TextView summary = (TextView) report.findViewById(R.id.id_report_summary);
        assertEquals(true, summary.getText().toString().startsWith("Mobile today: 3M; last 30 days: 3M"));
        // 3100 MB over the month's days is the mobile daily budget; Wi-Fi has none.
        int days = java.util.Calendar.getInstance().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        TextView line = (TextView) report.findViewById(R.id.id_report_line);
        assertEquals("Daily budget: " + unnamed.FileUtils.formatSize(3100L * 1024 / days * 1024), line.getText().toString());
        report.findViewById(R.id.id_report_wifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, line.getVisibility());
        assertEquals(true, summary.getText().toString().startsWith("Wi-Fi today: 0"));
    }
}
