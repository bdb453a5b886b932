/*
 * Cancels the upgrade of the bound item's package through SoftMgrUpdate's upgrade manager, then
 * collapses the adapter's menu; exceptions are swallowed and printed only in debug mode.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class CancelDownloadClickListener implements android.view.View.OnClickListener {
    public void onClick(View v) {
        try
        {
        	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).cancelUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
            // Skipped if the cancel throws, which leaves the menu open.
            adapter.setMenuState(99, -1);
        }
        catch(Exception exception)
        {
            if(SoftMgrUpdate.isDebug(adapter.softMgrUpdate))
                exception.printStackTrace();
        }
    }

    final UpgradeListAdapter adapter;
    final DownloadItem item;
    CancelDownloadClickListener(UpgradeListAdapter upgradelistadapter, DownloadItem downloaditem)
    {
    	super();
        adapter = upgradelistadapter;
        item = downloaditem;
    }
}
