/*
 * Passes the bound item to SoftMgrUpdate.showEditionBrief and then collapses the adapter's row
 * menu with setMenuState(99, -1), which clears the selected and expanded positions.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class UninstallClickListener2 implements android.view.View.OnClickListener {

    public void onClick(View v) {
        SoftMgrUpdate.showEditionBrief(adapter.softMgrUpdate, item);
        adapter.setMenuState(99, -1);
    }

    final UpgradeListAdapter adapter;
    final DownloadItem item;


    UninstallClickListener2(UpgradeListAdapter upgradelistadapter, DownloadItem downloaditem) {
    	super();
        adapter = upgradelistadapter;
        item = downloaditem;
    }
}
