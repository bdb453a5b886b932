/*
 * Runs the activity's responses to upgrade events by switching on message.what. It refreshes or
 * rebuilds the list, merges new items into the item map and package index, and swaps the loading,
 * error and empty views. It also re-registers the service client, sets the adapter's menu state,
 * and starts installs after storage checks. Unknown codes are ignored.
 */
package unnamed;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

import java.util.Iterator;
import java.util.Map;

public class UpdateMessageHandler2
    extends Handler
{

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 8: // '\b'
            SoftMgrUpdate.refreshList(activity);
            break;

        case 2: // '\002'
        {
            // 8 is View.GONE. The status view may be null, hence the check.
            if(SoftMgrUpdate.getStatusView(activity) != null)
                SoftMgrUpdate.getStatusView(activity).setVisibility(8);
            SoftMgrUpdate.setLoading(activity, false);
            Map map = (Map)message.obj;
            SoftMgrUpdate.getItemMap(activity).putAll(map);
            DownloadItem iteminfo;
            int i;
            // The loop body reads the entry and the current index size, and the update clause then
            // stores it, so each new item takes the next key. For example, with 2 entries already
            // indexed, new items X and Y land at 2 and 3.
            for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); SoftMgrUpdate.getPackageIndex(activity).put(i, iteminfo.packageName))
            {
                iteminfo = (DownloadItem)((java.util.Map.Entry)iterator.next()).getValue();
                i = SoftMgrUpdate.getPackageIndex(activity).size();
            }
            SoftMgrUpdate.prepareList(activity);
            SoftMgrUpdate.refreshList(activity);
            SoftMgrUpdate.getListContainer(activity).setVisibility(0);
            break;
        }

        case 1: // '\001'
        {
            DownloadItem iteminfo1 = (DownloadItem)message.obj;
            if(SoftMgrUpdate.getItemMap(activity).containsKey(iteminfo1.packageName))
            	SoftMgrUpdate.getItemMap(activity).put(iteminfo1.packageName, iteminfo1);
            SoftMgrUpdate.refreshList(activity);
            // Removing any queued code-1 messages collapses a burst into this one refresh. The
            // items those messages carried are not written into the map.
            removeMessages(1);
            break;
        }

        case 4: // '\004'
            SoftMgrUpdate.hideLoadingView(activity);
            SoftMgrUpdate.showErrorView(activity);
            break;

        case 5: // '\005'
            SoftMgrUpdate.hideProgressView(activity);
            SoftMgrUpdate.showEmptyView(activity);
            break;

        case 6: // '\006'
            try
            {
            	// The client is unregistered, registered again and then paused, in that order. Any
            	// failure, including a null service, lands in the catch, which prints the trace
            	// even outside debug mode.
            	SoftMgrUpdate.getUpgradeService(activity).unregisterClient(SoftMgrUpdate.getCallback(activity));
            	SoftMgrUpdate.getUpgradeService(activity).registerClient(SoftMgrUpdate.getCallback(activity));
            	 SoftMgrUpdate.getUpgradeService(activity).pauseClient(SoftMgrUpdate.getCallback(activity));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            break;

        case 7: // '\007'
        	SoftMgrUpdate.getAdapter(activity).notifyDataSetChanged();
            break;

        case 12: // '\f'
        {
            int j = message.arg1;
            DownloadItem iteminfo3 = (DownloadItem)message.obj;
            // A null item leaves the menu untouched. States 2 or 4 map to 100; states 6, 3, 8 or
            // 12 map to 101; state 0 without autoInstall maps to 102; anything else resets to 99
            // at position -1. For example, state 3 with arg1 5 sets 101 at 5.
            if(iteminfo3 != null)
                if(iteminfo3.state == 2 || iteminfo3.state == 4)
                {
                	SoftMgrUpdate.getAdapter(activity).setMenuState(100, j);
                } else
                if(iteminfo3.state == 6 || iteminfo3.state == 3 || iteminfo3.state == 8 || iteminfo3.state == 12)
                {
                    SoftMgrUpdate.getAdapter(activity).setMenuState(101, j);
                } else
                if(iteminfo3.state == 0 && !iteminfo3.autoInstall)
                {
                	SoftMgrUpdate.getAdapter(activity).setMenuState(102, j);
                } else
                {
                	SoftMgrUpdate.getAdapter(activity).setMenuState(99, -1);
                }
            break;
        }

        case 9: // '\t'
        {
            DownloadItem iteminfo2 = (DownloadItem)message.obj;
            if(!"mounted".equals(Environment.getExternalStorageState()))
            {
            	
            	SoftMgrUpdate.showSdcardUnmounted(activity);
            } else
            {
                StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().toString());
                // Long multiplication avoids int overflow. The install starts only when the
                // mounted storage has at least fileSize bytes free.
                if((long)statfs.getAvailableBlocks() * (long)statfs.getBlockSize() < iteminfo2.fileSize)
                {
                	SoftMgrUpdate.showStorageFull(activity);
                } else
                {
                	SoftMgrUpdate.installApp(activity, iteminfo2.packageName, iteminfo2.appName);
                }
            }
            break;
        }

        case 10: // '\n'
        	SoftMgrUpdate.handleItemStatus(activity, (DownloadItem)message.obj);
            break;

        }
    }

    final SoftMgrUpdate activity;

    public UpdateMessageHandler2(SoftMgrUpdate softMgrUpdate) {
        super();
        this.activity = softMgrUpdate;
    }
}
