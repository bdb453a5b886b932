/*
 * Calls dismissUpdate on SoftMgrUpdate's update manager for the item's package, then
 * setMenuState(99, -1). Exceptions are swallowed and printed only when debug is on.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class UpdateDismissClickListener2 implements View.OnClickListener {

	final DownloadItem item;
	final UpgradeListAdapter owner;
	
	UpdateDismissClickListener2(UpgradeListAdapter v, DownloadItem k) {
		owner = v;
		item = k;
	}
	
	public void onClick(View v) {
		try {
    		SoftMgrUpdate.getUpdateManager(owner.softMgrUpdate).dismissUpdate(SoftMgrUpdate.getAppContext(owner.softMgrUpdate), item.packageName);
    		owner.setMenuState(99, -1);
    	} catch(Exception e) {
    		if(SoftMgrUpdate.isDebug(owner.softMgrUpdate)) {
    			e.printStackTrace();
    		}
    	}
	}
}
