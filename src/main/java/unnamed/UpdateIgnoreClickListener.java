/*
 * Reports statistics event 4013 for one package, then calls removeUpdate and setIgnored(true) on
 * SoftMgrUpdate's update manager, and finally setMenuState(99, -1).
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class UpdateIgnoreClickListener implements View.OnClickListener {
	final DownloadItem item;
	final UpgradeListAdapter owner;
	
	UpdateIgnoreClickListener(UpgradeListAdapter v, DownloadItem k) {
		owner = v;
		item = k;
	}
	
	@Override
	public void onClick(View v) {
		try {
    		// The steps run in order inside one try, so a failure stops the rest. For example, if
    		// removeUpdate throws, setIgnored never runs and the package is not flagged.
    		StatisticsUtils.reportEvent(owner.context, 4013);
    		SoftMgrUpdate.getUpdateManager(owner.softMgrUpdate).removeUpdate(SoftMgrUpdate.getAppContext(owner.softMgrUpdate), item.packageName);
    		SoftMgrUpdate.getUpdateManager(owner.softMgrUpdate).setIgnored(SoftMgrUpdate.getAppContext(owner.softMgrUpdate), item.packageName, true);
    		
    		owner.setMenuState(99, -1);
    	} catch(Exception e) {
    		if(SoftMgrUpdate.isDebug(owner.softMgrUpdate)) {
    			e.printStackTrace();
    		}
    	}
	}

}
