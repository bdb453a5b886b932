/*
 * Connects the activity to the upgrade service. On connect it stores the service interface,
 * registers the activity's callback as a client and then pauses it. On disconnect it clears the
 * stored service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

public class UpdateServiceConnection
    implements android.content.ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName componentname, IBinder ibinder){
		SoftMgrUpdate.setUpgradeService(activity, UpgradeServiceStub.asInterface(ibinder));
		try{    
			// The service is stored first because these calls read it back through the activity. A
			// failure prints only in debug mode.
			SoftMgrUpdate.getUpgradeService(activity).registerClient(SoftMgrUpdate.getCallback(activity));
			SoftMgrUpdate.getUpgradeService(activity).pauseClient(SoftMgrUpdate.getCallback(activity));
		}catch(Exception exception){
            if(SoftMgrUpdate.isDebug(activity))
              exception.printStackTrace();
        }		
	}

	@Override
	public void onServiceDisconnected(ComponentName componentname){
	  SoftMgrUpdate.setUpgradeService(activity, (UpgradeService) null);
	}

	public UpdateServiceConnection(SoftMgrUpdate softMgrUpdate) {
		this.activity = softMgrUpdate;
	}
  
  final SoftMgrUpdate activity;
}
