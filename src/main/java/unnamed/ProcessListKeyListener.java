/*
 * Key listener for a dialog on the process list screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.sysclear.SysClearProcessList;

public class ProcessListKeyListener implements DialogInterface.OnKeyListener {
	
	final SysClearProcessList processList;

	public ProcessListKeyListener(SysClearProcessList param) {
		super();
		this.processList = param;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		
		// the search key is swallowed, the back key cancels the running clear
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Runs for both the down and the up event of the back key, so cancelClear can be
			// called twice per press.
			SysClearProcessList.getClearHelper(this.processList).cancelClear();
		}
		// Back returns false, so the dialog's default back handling still runs after the cancel.
		return result;
	}

}
