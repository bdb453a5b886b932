/*
 * On click, walks every entry in the activity's item map. For each item whose state is 1 or 2 and
 * whose autoInstall is false, it asks the upgrade service to unregister that item's task.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

import java.util.Iterator;

public class BatchUpdateClickListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view)
    {
        for(Iterator iterator = SoftMgrUpdate.getItemMap(activity).entrySet().iterator(); iterator.hasNext();)
        {
            DownloadItem iteminfo = (DownloadItem)((java.util.Map.Entry)iterator.next()).getValue();
            // Because && binds tighter than ||, this reads as autoInstall || (state not 1 and not
            // 2). For example, state 2 without autoInstall is processed, and state 5 is skipped.
            if(iteminfo.autoInstall || iteminfo.state != 1 && iteminfo.state != 2)
                continue;
            try
            {              
                SoftMgrUpdate.getUpgradeService(activity).unregisterTask(SoftMgrUpdate.getCallback(activity), iteminfo.packageName);
            }
            catch(Exception exception)
            {
                if(SoftMgrUpdate.isDebug(activity))
                    exception.printStackTrace();
            }
        }

    }

	public BatchUpdateClickListener(SoftMgrUpdate softMgrUpdate) {
		this.activity = softMgrUpdate;
	}

  final SoftMgrUpdate activity;
}
