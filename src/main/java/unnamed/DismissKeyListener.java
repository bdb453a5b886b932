/*
 * Dialog key listener that dismisses the dialog on back and consumes the key; every other key
 * returns false, so the dialog's default handling applies.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class DismissKeyListener implements DialogInterface.OnKeyListener{

	final SoftMgrRemove remove;
	public DismissKeyListener( SoftMgrRemove remove )
	{
		this.remove = remove;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			dialog.dismiss();
			return true;
		}
		return false;
	}

}
