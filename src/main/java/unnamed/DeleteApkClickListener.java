/*
 * Passes the bound item to SoftMgrUpdate.showEditionBrief, then calls setMenuState(99, -1), which
 * leaves no row selected, so the open menu slides shut.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class DeleteApkClickListener implements android.view.View.OnClickListener {
    public void onClick(View v) {
        SoftMgrUpdate.showEditionBrief(adapter.softMgrUpdate, item);
        adapter.setMenuState(99, -1);
    }

    final UpgradeListAdapter adapter;
    final DownloadItem item;
    DeleteApkClickListener(UpgradeListAdapter upgradelistadapter, DownloadItem downloaditem)
    {
    	super();
        adapter = upgradelistadapter;
        item = downloaditem;
    }
}
