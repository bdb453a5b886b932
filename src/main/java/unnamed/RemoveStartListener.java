/*
 * Start click: dismisses the dialog if any, then runs the stored remove task only while it is
 * PENDING, because AsyncTask.execute throws on a task already running or finished; repeated clicks
 * start it at most once.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class RemoveStartListener implements View.OnClickListener{
	final SoftMgrRemove remove;
	final PadDialog dialog;
	public RemoveStartListener( SoftMgrRemove remove,PadDialog dialog)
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
		
		if( SoftMgrRemove.getRemoveTask(remove) != null )
		{
			if( AsyncTask.Status.PENDING == SoftMgrRemove.getRemoveTask(remove).getStatus() )
			{
				SoftMgrRemove.getRemoveTask(remove).execute();
			}
		}
	}

}
