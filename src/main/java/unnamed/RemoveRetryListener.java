/*
 * Retry click: dismisses the dialog, then asks the SoftMgrRemove's remover to retry when one
 * exists; with no remover the click only closes the dialog.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class RemoveRetryListener implements View.OnClickListener{
	final SoftMgrRemove remove;
	
	final PadDialog dialog;
	
	public RemoveRetryListener( SoftMgrRemove remove,PadDialog dialog)
	{
		this.remove = remove;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		
	    if( SoftMgrRemove.getRemover(remove) != null )
	    {
	    	SoftMgrRemove.getRemover(remove).retry();
	    }
	}

}
