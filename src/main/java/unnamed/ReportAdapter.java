/*
 * List adapter that draws one row per app in the report's app list. Each row shows the app's icon,
 * its label, and its total, download (rx) and upload (tx) traffic formatted by
 * NetMgrReport.formatTraffic. The list is fetched from the report on every call, so the count and
 * items follow whichever list the report currently holds. The inflater and PackageManager are
 * created on first use and cached on the report for all rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.netmgr.NetMgrReport;
import com.qihoo360.mobilesafe_mobilepad.R;

public class ReportAdapter extends BaseAdapter {

    final NetMgrReport report;

    ReportAdapter(NetMgrReport _this) {
        report = _this;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public int getCount() {
        return NetMgrReport.getAppList(report).size();
    }

    public AppTrafficInfo getRecord(int position) {
        return (AppTrafficInfo) NetMgrReport.getAppList(report).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View nowView = convertView;
        ReportViewHolder holder;
        if (nowView == null) {
            // The inflater is created once; later rows reuse the cached one.
            if (NetMgrReport.getInflater(report) == null) {
                NetMgrReport.setInflater(report, LayoutInflater.from(NetMgrReport.getContext(report)));
            }
            nowView = NetMgrReport.getInflater(report).inflate(R.layout.netmgr_report_list_item, null);
            holder = new ReportViewHolder(this);
            holder.root = (LinearLayout) nowView.findViewById(R.id.id_report_item_root);
            holder.icon = (ImageView) nowView.findViewById(R.id.id_report_app_icon);
            holder.appName = (TextView) nowView.findViewById(R.id.id_report_app_name);
            holder.upload = (TextView) nowView.findViewById(R.id.id_app_traffic_upload);
            holder.download = (TextView) nowView.findViewById(R.id.id_app_traffic_download);
            holder.total = (TextView) nowView.findViewById(R.id.id_report_total);
            // Row height is 16% of screen height, truncated: a 1280-pixel screen gives 1280 × 0.16
            // = 204.8, so 204.
            int height = (int) (ScreenUtil.getScreenHeight(NetMgrReport.getContext(report)) * 0.16);
            // -1 is MATCH_PARENT, so each row fills the list width.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, height);
            holder.root.setLayoutParams(params);
            nowView.setTag(holder);
        } else {
            // A recycled row already holds its views; only the data below is rebound.
            holder = (ReportViewHolder) nowView.getTag();
        }
            AppTrafficInfo rec = getRecord(position);
            if (NetMgrReport.getCachedPackageManager(report) == null) {
                NetMgrReport.setCachedPackageManager(report, NetMgrReport.getContext(report).getPackageManager());
            }
            // getDrawable loads the icon resource from the app's package by name, since no
            // ApplicationInfo is given; an icon that cannot be found yields null, which clears the
            // ImageView.
            holder.icon.setImageDrawable(NetMgrReport.getCachedPackageManager(report).getDrawable(rec.getPackageName(), rec.getIcon(), null));
            holder.appName.setText(rec.getLabel());
            double total = rec.getTotal();
            double download = rec.getRx();
            double upload = rec.getTx();
            holder.total.setText(NetMgrReport.formatTraffic(report, total));
            holder.download.setText(NetMgrReport.formatTraffic(report, download));
            holder.upload.setText(NetMgrReport.formatTraffic(report, upload));

        return nowView;
    }
}
