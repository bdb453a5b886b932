/*
 * Second button of the root-install result dialog, shown only when no install succeeded: dismisses
 * and forgets the result dialog, then clears the task stored on the app.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

class RootInstallCancelListener implements View.OnClickListener{
	final RootInstallTask task;
	RootInstallCancelListener(RootInstallTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onClick(View arg0) {
		if( task.resultDialog != null )
	     {
	      task.resultDialog.dismiss();
	      task.resultDialog = null;
	     }
	        
	     SoftMgrApk.setRootInstallTask(task.app, null);
	}

}
