/*
 * Click handler that dismisses the PadDialog given to its constructor and takes no other action.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class UpdateDismissClickListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view){
		dialog.dismiss();
	}

	public UpdateDismissClickListener(SoftMgrUpdate softMgrUpdate, PadDialog dialog) {
		this.activity = softMgrUpdate;
		this.dialog = dialog;
	}

  final SoftMgrUpdate activity;
  final PadDialog dialog;
}
