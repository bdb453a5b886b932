/*
 * Click handler whose only action is to dismiss the PadDialog handed to its constructor.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class CloseDialogClickListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view){		
		dialog.dismiss();
	}

	public CloseDialogClickListener(SoftMgrUpdate softMgrUpdate, PadDialog dialog) {
		this.activity = softMgrUpdate;
		this.dialog = dialog;
	}

	final SoftMgrUpdate activity;
	final PadDialog dialog;
}
