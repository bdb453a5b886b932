/*
 * Confirms a removal: on click it first dismisses the dialog, then asks the activity to remove the
 * given item from its list.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class ConfirmRemoveClickListener
    implements android.view.View.OnClickListener {

  @Override
  public void onClick(View view){
	  
	dialog.dismiss();	
	// This runs after the dismissal, so the dialog is already closing when the item is removed.
	SoftMgrUpdate.removeItem(activity, info);
  }

  public ConfirmRemoveClickListener(SoftMgrUpdate softMgrUpdate, PadDialog dialog, DownloadItem info) {
    activity = softMgrUpdate;
    this.dialog = dialog;
    this.info = info;
  }

  final SoftMgrUpdate activity;
  final PadDialog dialog;
  final DownloadItem info;
}
