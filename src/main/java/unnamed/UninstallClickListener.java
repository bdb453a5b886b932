/*
 * Closes the dialog and asks the system to uninstall the item's package. It does this with an
 * ACTION_DELETE intent carrying a package: URI, which brings up the platform's uninstall
 * confirmation.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class UninstallClickListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view){
        dialog.dismiss();   
        // uninstall      
   		try{
            Uri uri = Uri.parse("package:"+info.packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            // NEW_TASK starts the uninstaller in its own task. A launch failure prints a trace
            // only in debug mode.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);           	    	    
   		}catch(Exception exception){
            if(SoftMgrUpdate.isDebug(activity))
            exception.printStackTrace();
        }
    }

	public UninstallClickListener(SoftMgrUpdate softMgrUpdate, PadDialog dialog, DownloadItem info) {
		this.activity = softMgrUpdate;
		this.dialog = dialog;
		this.info = info;
	}

	final SoftMgrUpdate activity;
	final PadDialog dialog;
	final DownloadItem info;
}
