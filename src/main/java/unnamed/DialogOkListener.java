/*
 * OK button handler for a PadDialog: it dismisses the dialog and then starts the SoftMgrApk's
 * stored load task.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

public class DialogOkListener implements View.OnClickListener {

	final SoftMgrApk apk;
	final PadDialog dialog;
	
	public DialogOkListener(SoftMgrApk apk, PadDialog dialog){
		this.apk = apk;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (null != dialog) 
			dialog.dismiss();
			// The task runs only if it is set and still PENDING, because an AsyncTask may execute
			// only once and a second execute throws IllegalStateException. Unlike dismiss, this
			// check runs even when dialog is null.
			if (null != SoftMgrApk.getLoadTask(this.apk)
					&& AsyncTask.Status.PENDING == SoftMgrApk.getLoadTask(this.apk).getStatus()) {
				SoftMgrApk.getLoadTask(this.apk).execute();
			}
	}
}
