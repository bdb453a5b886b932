/*
 * Cancel click for a remove dialog: dismisses the dialog when present, then clears the remove task
 * on SoftMgrRemove even if no dialog was given.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class RemoveCancelListener implements View.OnClickListener{

	final SoftMgrRemove remove;
	final PadDialog dialog;
	public RemoveCancelListener( SoftMgrRemove remove,PadDialog dialog)
	{
		this.remove = remove;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		if( dialog != null )
        {
        	dialog.dismiss();
        }
        
		SoftMgrRemove.setRemoveTask(remove, null);
	}

}
