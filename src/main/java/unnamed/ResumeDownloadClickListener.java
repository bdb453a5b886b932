/*
 * Reports event 4013, then cancels the upgrade for the bound item's package and sets it ignored
 * through the upgrade manager, and finally collapses the adapter's menu. An exception at any step
 * skips the remaining steps, including the collapse, and is printed only in debug mode.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class ResumeDownloadClickListener implements android.view.View.OnClickListener {
    public void onClick(View v) {
        try
        {
        	StatisticsUtils.reportEvent(adapter.context, 4013);
        	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).cancelUpgrade(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName);
        	SoftMgrUpdate.getUpgradeManager(adapter.softMgrUpdate).setIgnored(SoftMgrUpdate.getUpgradeClient(adapter.softMgrUpdate), item.packageName, true);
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
    ResumeDownloadClickListener(UpgradeListAdapter upgradelistadapter, DownloadItem downloaditem)
    {
    	super();
        adapter = upgradelistadapter;
        item = downloaditem;
    }
}
