/*
 * Closes the dialog and records a statistics event. It then asks the upgrade service to register a
 * forced task for the item's package, with the flag set to true.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class UpdateWithConfirmListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view){
				 dialog.dismiss();	
				 try{
				    // Both calls share one try, so if reporting throws, the task is never
				    // registered.
				    StatisticsUtils.reportEvent(SoftMgrUpdate.getContext(activity), 4013);
					SoftMgrUpdate.getUpgradeService(activity).registerTaskForced(SoftMgrUpdate.getCallback(activity), info.packageName, true);
				 }catch(Exception exception){
            	  if(SoftMgrUpdate.isDebug(activity))
                       exception.printStackTrace();
                 }
 	    }

	public UpdateWithConfirmListener(SoftMgrUpdate softMgrUpdate, PadDialog dialog, DownloadItem info) {
		this.activity = softMgrUpdate;
		this.dialog = dialog;
		this.info = info;
	}

  final SoftMgrUpdate activity;
  final PadDialog dialog;
  final DownloadItem info;
}
