/*
 * Cancel button handler for a PadDialog: it dismisses the dialog and sets the SoftMgrApk's load
 * task to null.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

public class DialogCancelListener implements View.OnClickListener {

	final SoftMgrApk apk;
	final PadDialog dialog;
	
	public DialogCancelListener(SoftMgrApk apk, PadDialog dialog){
		this.apk = apk;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The null check guards only dismiss; the load task is cleared even when dialog is null.
		if (null != dialog) 
			dialog.dismiss();
			SoftMgrApk.setLoadTask(this.apk,(AsyncTask) null);
	}
}
