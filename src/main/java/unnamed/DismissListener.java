/*
 * Click listener that dismisses the PadDialog given at construction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class DismissListener implements View.OnClickListener{

	final SoftMgrRemove remove;
	final PadDialog dialog;
	public DismissListener( SoftMgrRemove remove,PadDialog dialog)
	{
		this.remove = remove;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

}
