/*
 * Receives download callbacks from the remote download service and applies them to the UpgradeInfo
 * record the service holds for each id. Callbacks for unknown ids are ignored, except in
 * onProgress, which still posts UI message 1. onStart marks the record state 2. An onProgress
 * status of 0 hands the record to runInstall. Statuses 1 to 5 reset it to state 0, notify
 * listeners, rerun checkNeedsDownload and pass it to removeFinishedTask.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

public class DownloadCallback extends DownloadClientStub {
	final DownloadAndInstallService service;

	public DownloadCallback(DownloadAndInstallService service) {
		this.service = service;
	}

	@Override
	public void onComplete(int id, int progress) {
		UpgradeInfo ti = DownloadAndInstallService.lookupTaskById(service, id);
		if (ti != null) {
			ti.progress = progress;
			// The UI refresh is sent only when countActiveTasks reports exactly one.
			if (1 == service.countActiveTasks()) {
				service.uiHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onStart(int id) {
		UpgradeInfo ti = DownloadAndInstallService.lookupTaskById(service, id);
		if (ti != null) {
			ti.state = 2;
			DownloadAndInstallService.notifyStateChanged(service, ti);
		}
	}

	@Override
	public void onProgress(int id, int status) {
		UpgradeInfo ti = DownloadAndInstallService.lookupTaskById(service, id);
		if (ti != null) {
			switch (status) {
			case 0:
				DownloadAndInstallService.runInstall(service, ti);
				service.uiHandler.sendEmptyMessage(1);
				return;
			case 4:
			case 3:
			case 2:
			case 1:
				// Statuses 1 to 4 post message 2 before falling through to the reset; status 5
				// resets without it.
				service.uiHandler.sendEmptyMessage(2);
				break;
			case 5:
				break;
			default:
				service.uiHandler.sendEmptyMessage(1);
				return;
			}
			ti.state = 0;
			DownloadAndInstallService.notifyStateChanged(service, ti);
			DownloadAndInstallService.checkNeedsDownload(service, ti);
			DownloadAndInstallService.removeFinishedTask(service, ti);
		}
		service.uiHandler.sendEmptyMessage(1);
	}
}
