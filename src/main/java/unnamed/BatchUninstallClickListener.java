/*
 * On click, walks every entry in the activity's item map. For each item whose state is 6 and whose
 * autoInstall is false, it asks the upgrade service to stop that item's task.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

import java.util.Iterator;

public class BatchUninstallClickListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view)
    {
        for(Iterator iterator = SoftMgrUpdate.getItemMap(activity).entrySet().iterator(); iterator.hasNext();)
        {
            DownloadItem iteminfo = (DownloadItem)((java.util.Map.Entry)iterator.next()).getValue();
            if(iteminfo.autoInstall || iteminfo.state != 6)
                continue;
            // Each item has its own try, so one failure does not stop the rest. The trace is
            // printed only in debug mode.
            try
            {
                SoftMgrUpdate.getUpgradeService(activity).stopTask(SoftMgrUpdate.getCallback(activity), iteminfo.packageName);
            }
            catch(Exception exception)
            {
                if(SoftMgrUpdate.isDebug(activity))
                    exception.printStackTrace();
            }
        }


    }

	public BatchUninstallClickListener(SoftMgrUpdate softMgrUpdate) {
		this.activity = softMgrUpdate;
	}

  final SoftMgrUpdate activity;
}
