/*
 * Click handler for an update row's menu entry. It asks the upgrade service to cancel the download
 * for the row's package, then collapses whichever row menu is open in the adapter. Any exception
 * is swallowed and printed only in debug mode.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class CancelDownloadListener implements View.OnClickListener {
    final UpdateListAdapter adapter;
    final AppUpgradeInfo info;

    CancelDownloadListener(UpdateListAdapter updateListAdapter, AppUpgradeInfo appUpgradeInfo) {
        this.adapter = updateListAdapter;
        this.info = appUpgradeInfo;
    }

    @Override
    public void onClick(View v) {
        try {
            SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).cancelDownload(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
            this.adapter.toggleExpanded(99, -1);
        } catch (Exception e) {
            if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                e.printStackTrace();
            }
        }
    }
}
