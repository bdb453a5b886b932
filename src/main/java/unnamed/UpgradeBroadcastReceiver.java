/*
 * Reacts to three download broadcasts for the upgrade service. On start, it attaches a listener to
 * the downloader's remote service, registers the callback, fetches the task list, stores the
 * list's size as the upgrade state and posts the list to the handler as message 1. On stop, it
 * unregisters and clears the listener. On task done, it releases the downloader and stops the
 * service.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.service.AppUpgradeService;

import java.util.List;

public class UpgradeBroadcastReceiver extends BroadcastReceiver {
	final AppUpgradeService service;

	public UpgradeBroadcastReceiver(AppUpgradeService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ("com.qihoo360.mobilesafe.lib.appmgr.service.ACTION_DOWNLOAD_STARTED"
					.equals(action)) {
				// Only the first start broadcast after a stop sets up the listener; later ones are
				// ignored while a listener is set.
				if (AppUpgradeService.getListener(this.service) == null) {
					AppUpgradeService
							.setListener(this.service, (UpgradeService) AppUpgradeService.getDownloader(this.service).getRemoteService());
					try {
						AppUpgradeService.getListener(this.service).registerClient(
								AppUpgradeService.getCallback(this.service));
						List tasks = AppUpgradeService.getListener(this.service).getTaskList(
								AppUpgradeService.getCallback(this.service));
						AppUpgradeService.setUpgradeState(this.service, tasks.size());
						AppUpgradeService
								.getHandler(this.service)
								.sendMessage(
										AppUpgradeService.getHandler(this.service)
												.obtainMessage(1, tasks));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else if ("com.qihoo360.mobilesafe.lib.appmgr.service.ACTION_DOWNLOAD_STOPED"
					.equals(action)) {
				if (AppUpgradeService.getListener(this.service) != null) {
					try {
						AppUpgradeService.getListener(this.service).unregisterClient(
								AppUpgradeService.getCallback(this.service));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// The listener is cleared even when unregistering throws, so the next start
				// broadcast sets up a new one.
				AppUpgradeService.setListener(this.service, null);
			} else if ("com.qihoo360.mobilesafe.lib.appmgr.service.ACTION_UPGRADE_TASK_DONE"
					.equals(action)) {
				if (AppUpgradeService.getDownloader(this.service) != null) {
					AppUpgradeService.getDownloader(this.service).release();					
				}
				service.stopSelf();
			}
		}
	}
}
