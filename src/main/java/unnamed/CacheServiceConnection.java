/*
 * Handles AppCacheHelper's bind to the cleaning service. On connect it wraps the binder, registers
 * the helper's callback, and then posts message 2 to the helper's handler. The message is sent one
 * second after starting a refresh, or at once if the service reports a recent refresh. Disconnect
 * nulls the reference so the helper's calls fall back to their null branches.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class CacheServiceConnection implements ServiceConnection {

	final AppCacheHelper appCacheHelper;

	CacheServiceConnection(AppCacheHelper appCacheHelper) {
		this.appCacheHelper = appCacheHelper;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		appCacheHelper.clearService = CacheCleanServiceProxy
				.asInterface(service);
		if (appCacheHelper.clearService != null) {
			try {
				appCacheHelper.clearService
						.registerCallback(appCacheHelper.callback);
				// A refresh is started only when the service's data is not recent, and the 1000 ms
				// delay gives it time before the handler acts.
				if (!appCacheHelper.clearService.isRecentlyRefreshed()) {
					appCacheHelper.clearService.start(false, true);
					appCacheHelper.handler.sendEmptyMessageDelayed(2, 1000L);
				} else {
					appCacheHelper.handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		appCacheHelper.clearService = null;
	}
}
