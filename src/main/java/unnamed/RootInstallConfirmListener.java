/*
 * Confirm button of the root-install result dialog. It closes the dialog and counts the removed
 * items whose state is not 3. It then clears that list and, when the APK count minus that number
 * stays positive, reloads and redraws the APK list. Finally it clears the task on the app.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

import java.util.ArrayList;

class RootInstallConfirmListener implements View.OnClickListener{
	final RootInstallTask task;
	RootInstallConfirmListener(RootInstallTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onClick(View arg0) {
		if (task.resultDialog != null) {
	    	task.resultDialog.dismiss();
	        
	        if( SoftMgrApk.getApkManager(task.app) != null )
	        {
		        ArrayList<AppInfo4> willRemoved = SoftMgrApk.getApkManager(task.app).getRemovedItems();
		        
		        int notInstallCount = 0;
		        // Counting must come before clear; clearing first would leave notInstallCount at
		        // 0.
		        for( AppInfo4 app:willRemoved)
		        {
		        	if( 3 != app.state )
		        	{
		        		++notInstallCount;
		        	}
		        }
		        
		        willRemoved.clear();
		        
		        // With 4 APKs and 1 such item, 4 − 1 = 3 > 0, so the list reloads; with 1 and 1
		        // the result is 0 and the reload is skipped.
		        if( SoftMgrApk.getApkCount(task.app) - notInstallCount > 0 )
		        {
		        	SoftMgrApk.reloadApks(task.app);
		        	SoftMgrApk.updateViews(task.app);
		        }
	        }
	        
	        task.resultDialog = null;
	        SoftMgrApk.setRootInstallTask(task.app, null);
	    }
	}

}
