/*
 * ServiceConnection to the upgrade service for SoftMain. On connect it stores the service
 * interface in SoftMain and registers SoftMain's upgrade callback. If the service then reports
 * that callback as not registered, it reads getLastInfo().getVersion(): -1 pauses the client, and
 * any other value is posted to SoftMain's handler as an UpgradeCountRunnable, which updates the
 * notification text. On disconnect the stored service is set to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.qihoo360.mobilesafe.softmgr.SoftMain;

public class SoftMainConnection implements ServiceConnection {
	
		final SoftMain main;	
		public SoftMainConnection(SoftMain main){
			this.main = main;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			SoftMain.setUpgradeService(this.main, UpgradeServiceStub.asInterface(service));
			// Any exception from these calls, including a NullPointerException from a null service
			// or null last info, is only logged, and only when debug is on.
			try {
				SoftMain.getUpgradeService(this.main).registerClient(SoftMain.getUpgradeCallback(this.main));
				if (!SoftMain.getUpgradeService(this.main).isClientRegistered(SoftMain.getUpgradeCallback(this.main))) {
					int upgradeCount = SoftMain.getUpgradeService(this.main).getLastInfo().getVersion();
					if(main.debug) Log.d("AppMain","lastSavedInfo upgradeCount = "+ upgradeCount);
					if(-1 == upgradeCount){
						SoftMain.getUpgradeService(this.main).pauseClient(SoftMain.getUpgradeCallback(this.main));
					} else {
						// A value of 0 or below, other than -1, makes the runnable show the plain
						// title without a count.
						SoftMain.getHandler(this.main).post(new UpgradeCountRunnable(this,upgradeCount));
					}
				}
			} catch (Exception e) {
				if(main.debug) Log.d("AppMain", "onServiceConnected throw a exception" + e);
			}
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        SoftMain.setUpgradeService(main, null);
    }
};
