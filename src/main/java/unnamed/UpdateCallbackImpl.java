/*
 * Receives upgrade events from the service and turns each one into a message on the activity's
 * handler, so the response runs on the handler's thread. Several events first update the
 * activity's item map or package index. Several sends are guarded with hasMessages, so at most one
 * message of that code waits in the queue at a time.
 */
package unnamed;

import android.os.IBinder;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateCallbackImpl
    implements DownloadListener {

	@Override
	public IBinder asBinder() {
		return null;
	}


	@Override
	public void onUpgradeList(List list){
	
	}


	@Override
	public void onUpgradeFailed(DownloadItem info){
	   // The item is always posted under code 1. A follow-up 9 or 10 is added only for state 8 or
	   // 12, and only if none is already pending.
	   SoftMgrUpdate.getHandler(activity).sendMessage(SoftMgrUpdate.getHandler(activity).obtainMessage(1, info));	
       if(info.state == 8 ){
       if(!SoftMgrUpdate.getHandler(activity).hasMessages(9))	
       SoftMgrUpdate.getHandler(activity).sendMessage(SoftMgrUpdate.getHandler(activity).obtainMessage(9, info));
       }
         else if(info.state == 12){
            if(!SoftMgrUpdate.getHandler(activity).hasMessages(10))
                 SoftMgrUpdate.getHandler(activity).sendMessage(SoftMgrUpdate.getHandler(activity).obtainMessage(10, info));
      }
	}


	@Override
	public void onUpgradeAvailable(DownloadItem info){
	   // Only packages already in the map are replaced; an unknown package is not added.
	   if(SoftMgrUpdate.getItemMap(activity).containsKey(info.packageName))
			SoftMgrUpdate.getItemMap(activity).put(info.packageName, info);
	   if(!SoftMgrUpdate.getHandler(activity).hasMessages(7))
	       SoftMgrUpdate.getHandler(activity).sendMessage(SoftMgrUpdate.getHandler(activity).obtainMessage(7, info));
	}


	@Override
	public void onUpgradeFinished(DownloadItem info){
        if(SoftMgrUpdate.getItemMap(activity).containsKey(info.packageName))
        {
        	SoftMgrUpdate.getItemMap(activity).remove(info.packageName);
        	// The index is rebuilt from scratch with keys 0..n-1, following map iteration order.
        	// For example, finishing B from A, B, C leaves {0: A, 1: C}.
        	SoftMgrUpdate.getPackageIndex(activity).clear();   	
        	  for(Iterator iterator = SoftMgrUpdate.getItemMap(activity).entrySet().iterator(); iterator.hasNext();)
        	  {
        	    DownloadItem item = (DownloadItem)((java.util.Map.Entry)iterator.next()).getValue();
        	    if(!item.packageName.equals(info.packageName))
        	    {
        	        int j = SoftMgrUpdate.getPackageIndex(activity).size();
        	          SoftMgrUpdate.getPackageIndex(activity).put(j, item.packageName);
        	    }       	   
        	  }                  	   
        }
	    if(!SoftMgrUpdate.getHandler(activity).hasMessages(8))
	       SoftMgrUpdate.getHandler(activity).sendEmptyMessage(8);
	}


	@Override
	public void notifyUpgrade(int i, Map map){
		// Code 3 is sent whatever the map holds. Otherwise map must be non-null, because isEmpty
		// is called on it.
		if(i == 3) {
            SoftMgrUpdate.getHandler(activity).sendEmptyMessage(4);
        } else
        if(map.isEmpty())
        {
        	SoftMgrUpdate.getHandler(activity).sendEmptyMessage(5);
        } else
        {
        	SoftMgrUpdate.getHandler(activity).sendMessage(SoftMgrUpdate.getHandler(activity).obtainMessage(2, map));
        }    		
	}

	public UpdateCallbackImpl(SoftMgrUpdate softMgrUpdate) {
		this.activity = softMgrUpdate;
	}

  final SoftMgrUpdate activity;
}
