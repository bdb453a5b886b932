/*
 * Back key on a remove dialog dismisses it and clears the remove task, as RemoveCancelListener
 * does; other keys return false and keep default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class RemoveKeyListener implements DialogInterface.OnKeyListener{

	final SoftMgrRemove remove;
	public RemoveKeyListener( SoftMgrRemove remove )
	{
		this.remove = remove;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			dialog.dismiss();
			SoftMgrRemove.setRemoveTask(remove, null);
			return true;
		}
		return false;
	}

}
