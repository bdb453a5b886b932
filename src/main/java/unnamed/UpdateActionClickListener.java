/*
 * Calls startUpdate on SoftMgrUpdate's update manager for the item's package, then
 * setMenuState(99, -1). Any exception skips the menu call and is printed only in debug mode.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class UpdateActionClickListener implements View.OnClickListener {
	
	final DownloadItem item;
	final UpgradeListAdapter owner;
	
	UpdateActionClickListener(UpgradeListAdapter v, DownloadItem k) {
		owner = v;
		item = k;
	}
	
	public void onClick(View v) {
		try {
    		SoftMgrUpdate.getUpdateManager(owner.softMgrUpdate).startUpdate(SoftMgrUpdate.getAppContext(owner.softMgrUpdate), item.packageName);
    		owner.setMenuState(99, -1);
    	} catch(Exception e) {
    		if(SoftMgrUpdate.isDebug(owner.softMgrUpdate)) {
    			e.printStackTrace();
    		}
    	}
	}
}
