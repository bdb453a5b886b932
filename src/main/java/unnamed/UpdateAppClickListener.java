/*
 * Closes the dialog, then asks the upgrade service to register an upgrade task for the item's
 * package, with the activity's callback as listener.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class UpdateAppClickListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view){	    	           
        dialog.dismiss();          
   	    try {
			// A null or failing service only prints a trace in debug mode. The dialog has already
			// been dismissed either way.
			SoftMgrUpdate.getUpgradeService(activity).registerTask(SoftMgrUpdate.getCallback(activity), info.packageName);
   	    }catch(Exception exception){
            if(SoftMgrUpdate.isDebug(activity))
            exception.printStackTrace();
        }
    }

	public UpdateAppClickListener(SoftMgrUpdate softMgrUpdate, PadDialog dialog, DownloadItem info) {
		this.activity = softMgrUpdate;
		this.dialog = dialog;
		this.info = info;
	}

  final SoftMgrUpdate activity;
  final PadDialog dialog;
  final DownloadItem info;
}
