/*
 * Message loop for the traffic report. Message 2 attaches a ReportAdapter to the report list the
 * first time. ReportLoader posts message 5 after loading; 5 refreshes the report's data and then
 * queues message 3. Message 3 applies the net type and sets the daily-line text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrReport;
import com.qihoo360.mobilesafe_mobilepad.R;

public class ReportHandler extends Handler {

    final NetMgrReport report;

    /**
     * The implicit Handler() super call binds to the constructing thread's Looper, where every
     * message below runs.
     */
    public ReportHandler(NetMgrReport _this) {
        report = _this;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2: {
                if (NetMgrReport.getAdapter(report) == null) {
                    ReportAdapter adapter = new ReportAdapter(report);
                    NetMgrReport.setAdapter(report, adapter);
                    NetMgrReport.getReportList(report).setAdapter(NetMgrReport.getAdapter(report));
                }
                break;
            }

            case 3: {
                NetMgrReport.updateNetType(report, NetMgrReport.getNetType(report));
                // For net type 0 the line is shown only when the quota produced one; a dailyLine
                // of 0 hides it.
                if (NetMgrReport.getNetType(report) == 0) {
                    if (NetMgrReport.getDailyLine(report) == 0L) {
                        NetMgrReport.getLineView(report).setVisibility(View.INVISIBLE);
                    } else {
                        NetMgrReport.getLineView(report).setVisibility(View.VISIBLE);
                        // dailyLine is multiplied by 1024 before FileUtils.formatSize, e.g. 10240
                        // is formatted as 10485760.
                        String s = NetMgrReport.getContext(report).getString(R.string.netmoniter_report_2g3g_line)
                                + FileUtils.formatSize(NetMgrReport.getDailyLine(report) * 1024L);
                        NetMgrReport.getLineView(report).setText(s);
                    }
                } else if (1 == NetMgrReport.getNetType(report)) {
                    // For net type 1 the wifi text is set, but the view stays invisible; other net
                    // types leave the view unchanged.
                    NetMgrReport.getLineView(report).setVisibility(View.INVISIBLE);
                    String s = NetMgrReport.getContext(report).getString(R.string.netmoniter_report_wifi_line);
                    NetMgrReport.getLineView(report).setText(s);
                }
                break;
            }

            case 5: {
                NetMgrReport.refreshData(report);
                // no view of its own; sends a message to run the update-view code
                sendEmptyMessage(3);
                break;
            }
        }
    }
}
