/*
 * Click handler that records stats event 4013, has the upgrade service cancel the row package's
 * download and mark it ignored, then collapses the adapter's open menu.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class DownloadAgainListener implements View.OnClickListener {
    final UpdateListAdapter adapter;
    final AppUpgradeInfo info;

    DownloadAgainListener(UpdateListAdapter updateListAdapter, AppUpgradeInfo appUpgradeInfo) {
        this.adapter = updateListAdapter;
        this.info = appUpgradeInfo;
    }

    @Override
    public void onClick(View v) {
        try {
            StatsReporter.report(this.adapter.context, 4013);
            SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).cancelDownload(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
            // ItemActionListener checks this ignored flag first, so a later click on the main
            // button clears the flag instead of acting on the download state. A throw here skips
            // the collapse below.
            SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).setIgnored(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName, true);
            this.adapter.toggleExpanded(99, -1);
        } catch (Exception e) {
            if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                e.printStackTrace();
            }
        }
    }
}
