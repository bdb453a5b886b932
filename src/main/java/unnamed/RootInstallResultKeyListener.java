/*
 * Key listener for the root-install result dialog. Search is consumed. Back runs the same cleanup
 * as the confirm button, except that it only calls updateViews, and only when the APK count minus
 * the removed items not in state 3 is zero or less. Other keys, and any key after resultDialog has
 * been cleared, return false.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;

import java.util.ArrayList;

class RootInstallResultKeyListener implements DialogInterface.OnKeyListener{
	final RootInstallTask task;
	RootInstallResultKeyListener(RootInstallTask task) {
		super();
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		
		if( task.resultDialog != null )
		{
			if ( keyCode== KeyEvent.KEYCODE_SEARCH )
			{
				ret = true;
			}
			else if ( keyCode == KeyEvent.KEYCODE_BACK )
	        {
		        task.resultDialog.dismiss();
		        
		        if( SoftMgrApk.getApkManager(task.app) != null )
		        {
			        ArrayList<AppInfo4> willRemoved = SoftMgrApk.getApkManager(task.app).getRemovedItems();
			        
			        int notInstallCount = 0;
			        for( AppInfo4 app:willRemoved)
			        {
			        	if( 3 != app.state )
			        	{
			        		++notInstallCount;
			        	}
			        }
			        
			        // The count is taken before clearing, because an empty list would always give
			        // 0.
			        willRemoved.clear();
			          
			        if( SoftMgrApk.getApkCount(task.app) - notInstallCount <= 0 )
			        {
			        	SoftMgrApk.updateViews(task.app);
			        }
		        }
		        
		        task.resultDialog = null;
		            
		        SoftMgrApk.setRootInstallTask(task.app, null);
		        
		        ret = true;
	        }
		}
		
		
		return ret;
	}

}
