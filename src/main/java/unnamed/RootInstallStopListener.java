/*
 * Stop button of the root-install progress dialog: sets the task's cancelled flag and shows the
 * canceling text, leaving the dialog open until the loop stops before its next item.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe_mobilepad.R;

class RootInstallStopListener implements View.OnClickListener{
	final RootInstallTask task;
	RootInstallStopListener(RootInstallTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onClick(View arg0) {
		task.cancelled = true;
		
		if( task.progressDialog != null )
		{
			task.progressDialog.setTitleAndMessage(R.string.software_dialog_canceling_title,
					   R.string.software_dialog_canceling_title_content);
		}
	}

}
