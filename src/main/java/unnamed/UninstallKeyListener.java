/*
 * Key listener on the uninstall progress dialog. Search is consumed. Back cancels as the cancel
 * button does, setting the flag and dismissing and nulling the dialog. Any other key returns
 * false, so default handling applies.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UninstallKeyListener implements DialogInterface.OnKeyListener{
	final UninstallTask task;
	UninstallKeyListener(UninstallTask task) {
		super();
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		if (arg1 == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        else if (arg1 == KeyEvent.KEYCODE_BACK)
        {
            task.cancelled = true;
            
            if( task.progressDialog != null )
            {
            	task.progressDialog.dismiss();
            	task.progressDialog = null;
            }
            
            return true;
        }

        return false;
	}

}
