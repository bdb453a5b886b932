/*
 * Cancel button of the uninstall progress dialog: sets the cancelled flag, then dismisses and
 * drops the dialog so onDeleteFinished skips it later.
 */
package unnamed;

import android.view.View;

class UninstallCancelListener implements View.OnClickListener{
	final UninstallTask task;
	UninstallCancelListener(UninstallTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.cancelled = true;
        if( task.progressDialog != null )
        {
        	task.progressDialog.dismiss();
            task.progressDialog = null;
        }
	}

}
