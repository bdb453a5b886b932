/*
 * Click handler that asks SoftMgrUpdate to show the edition brief for the row's app, then
 * collapses the adapter's expanded menu. It changes no download state and catches nothing.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class DeleteApkListener implements View.OnClickListener {
    final UpdateListAdapter adapter;
    final AppUpgradeInfo info;

    DeleteApkListener(UpdateListAdapter updateListAdapter, AppUpgradeInfo appUpgradeInfo) {
        this.adapter = updateListAdapter;
        this.info = appUpgradeInfo;
    }

    @Override
    public void onClick(View v) {
        SoftMgrUpdate.showEditionBrief(this.adapter.softMgrUpdate, this.info);
        this.adapter.toggleExpanded(99, -1);
    }
}
