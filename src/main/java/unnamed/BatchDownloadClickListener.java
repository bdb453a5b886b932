/*
 * On click, reports a statistics event and checks that external storage is mounted. It then walks
 * every entry in the activity's item map and registers an upgrade task for each installed item
 * that qualifies. An item qualifies when autoInstall is false and its state is 0, 3 or 4.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

import java.util.Iterator;

public class BatchDownloadClickListener
    implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view)
    {
		StatisticsUtils.reportEvent(SoftMgrUpdate.getContext(activity), 4011);
        if(!"mounted".equals(Environment.getExternalStorageState()))
        {
        	SoftMgrUpdate.showSdcardUnmounted(activity);
        } else
        {
            for(Iterator iterator = SoftMgrUpdate.getItemMap(activity).entrySet().iterator(); iterator.hasNext();)
            {
                DownloadItem iteminfo = (DownloadItem)((java.util.Map.Entry)iterator.next()).getValue();
                // Because && binds tighter than ||, this reads as autoInstall || (state not 0, 3
                // or 4). For example, state 4 without autoInstall passes, while state 1 is
                // skipped.
                if(iteminfo.autoInstall || iteminfo.state != 0 && iteminfo.state != 4 && iteminfo.state != 3)
                    continue;
                try
                {
                    StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().toString());
                    // Both factors are cast to long, which avoids int overflow: 600000 blocks ×
                    // 4096 bytes is about 2.46e9, above the int maximum. The first item that does
                    // not fit ends the whole walk.
                    if((long)statfs.getAvailableBlocks() * (long)statfs.getBlockSize() < iteminfo.fileSize)
                    {
                    	SoftMgrUpdate.showStorageFull(activity);
                        break;
                    }
                    if(iteminfo.installed)
                    	SoftMgrUpdate.getUpgradeService(activity).registerTask(SoftMgrUpdate.getCallback(activity), iteminfo.packageName);
                }
                catch(Exception exception)
                {
                    if(SoftMgrUpdate.isDebug(activity))
                        exception.printStackTrace();
                }
            }

        }
    }

	public BatchDownloadClickListener(SoftMgrUpdate softMgrUpdate) {
		this.activity = softMgrUpdate;
	}

  final SoftMgrUpdate activity;
}
