/*
 * Key listener for the root-install progress dialog. Search and back are always consumed, so keys
 * never close the dialog. Back with more than one item sets cancelled and switches the text to the
 * canceling message, and the install loop then stops before its next item.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe_mobilepad.R;

class RootInstallStopKeyListener implements DialogInterface.OnKeyListener{
	final RootInstallTask task;
	RootInstallStopKeyListener(RootInstallTask task) {
		super();
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		
		if( keyCode== KeyEvent.KEYCODE_SEARCH )
		{
			ret = true;
		}
		else if ( keyCode== KeyEvent.KEYCODE_BACK)
		{
			if( task.items.size() > 1 )
		    {
				task.cancelled = true;
		            
				if( task.progressDialog != null )
				{
					task.progressDialog.setTitleAndMessage(R.string.software_dialog_canceling_title,
			                   R.string.software_dialog_canceling_title_content);
				}
			}
					
			ret = true;
		}
		
		return ret;
	}
	
}
