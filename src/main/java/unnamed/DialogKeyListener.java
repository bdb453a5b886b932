/*
 * Back-key handler for the load dialog. Back dismisses the dialog, sets the SoftMgrApk's load task
 * to null and returns true to consume the key; any other key returns false, so the dialog handles
 * it as usual.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

public class DialogKeyListener implements DialogInterface.OnKeyListener  {

	final SoftMgrApk apk;
	
	public DialogKeyListener(SoftMgrApk apk){
		this.apk = apk;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dialog.dismiss();
			SoftMgrApk.setLoadTask(this.apk,(AsyncTask) null);
			return true;
		}
		return false;
	}

}
