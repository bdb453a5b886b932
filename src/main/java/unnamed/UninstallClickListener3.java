/*
 * Starts the system uninstall flow for one package by sending an ACTION_DELETE intent with a
 * package: URI, then calls setMenuState(99, -1) on the adapter.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class UninstallClickListener3 implements View.OnClickListener {
	final DownloadItem item;
	final UpgradeListAdapter owner;
	
	UninstallClickListener3(UpgradeListAdapter v, DownloadItem k) {
		owner = v;
		item = k;
	}
	
	@Override
	public void onClick(View v) {
		try {
    		Uri localUri = Uri.parse("package:" + item.packageName);
    		Intent localIntent = new Intent("android.intent.action.DELETE", localUri);
    		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		owner.softMgrUpdate.startActivity(localIntent);
    		
    		owner.setMenuState(99, -1);
    	} catch(Exception e) {
    		if(SoftMgrUpdate.isDebug(owner.softMgrUpdate)) {
    			e.printStackTrace();
    		}
    	}
	}

}
