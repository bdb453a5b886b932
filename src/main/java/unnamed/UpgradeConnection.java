/*
 * Binds the root client for the upgrade service and may start the downloader. On connect, the
 * binder is stored and attached to the session helper. If the service already reports
 * upgrade-ready and has a downloader, the downloader starts with that helper.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.service.AppUpgradeService;

public class UpgradeConnection implements ServiceConnection {
	final AppUpgradeService service;

	public UpgradeConnection(AppUpgradeService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		AppUpgradeService.setRootClient(service, RootClientStub.asInterface(binder));
		AppUpgradeService.getSessionHelper(service).attachClient(AppUpgradeService.getRootClient(service));
		if (AppUpgradeService.isUpgradeReady(service) && AppUpgradeService.getDownloader(service) != null) {
			AppUpgradeService.getDownloader(service).start(AppUpgradeService.getSessionHelper(service));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
