/*
 * Reports event 4013, cancels the bound package's upgrade, marks that package ignored and
 * collapses the adapter's menu. The steps run in this order inside one try, so an exception stops
 * the later ones and is printed only when debug is on.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class ReinstallClickListener implements android.view.View.OnClickListener {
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
    ReinstallClickListener(UpgradeListAdapter upgradelistadapter, DownloadItem downloaditem)
    {
    	super();
        adapter = upgradelistadapter;
        item = downloaditem;
    }
}
