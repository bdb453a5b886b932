/*
 * Routes request messages sent to the app-center service to background tasks, keyed on
 * message.what. Each case builds a task from the service's context, the service messenger and the
 * caller's replyTo messenger, so the task can answer the caller directly. Most tasks run through
 * the service manager's execute. Download and install tasks are instead registered with submitTask
 * under an id, so later messages can cancel them by that id. Many cases also ask SpeedStatsWorker
 * for a report, and codes not listed fall out of the switch with no effect.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.qihoo360.mobilesafe.service.AppCenterService;

import java.util.ArrayList;

public class AppCenterHandler extends Handler {
	/**
	 * Source of the manager, context, messenger and settings that every case reads.
	 */
	final AppCenterService service;

	public AppCenterHandler(AppCenterService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Codes 1, 4, 7, 10, 13, 16 and 28 share one shape: the strings under key SoftCenter go to
		// an ApkInfoTask, which gets the request code itself as its final argument.
		case 1: {
			// Bundle.getStringArray yields null when the key is absent, and that null is passed to
			// the task as is.
			String[] ids = message.getData().getStringArray("SoftCenter");
			AppCenterService.getServiceManager(this.service).execute(new ApkInfoTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, ids, 1));
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		case 4: {
			String[] ids = message.getData().getStringArray("SoftCenter");
			AppCenterService.getServiceManager(this.service).execute(new ApkInfoTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, ids, 4));
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		case 7: {
			String[] ids = message.getData().getStringArray("SoftCenter");
			AppCenterService.getServiceManager(this.service).execute(new ApkInfoTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, ids, 7));
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		case 10: {
			String[] ids = message.getData().getStringArray("SoftCenter");
			AppCenterService.getServiceManager(this.service).execute(new ApkInfoTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, ids, 10));
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		case 13: {
			String[] ids = message.getData().getStringArray("SoftCenter");
			AppCenterService.getServiceManager(this.service).execute(new ApkInfoTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, ids, 13));
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		case 16: {
			String[] ids = message.getData().getStringArray("SoftCenter");
			AppCenterService.getServiceManager(this.service).execute(new ApkInfoTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, ids, 16));
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		// Code 19 passes the whole Bundle to GetApkCommentTask and sends no speed report.
		case 19: {
			Bundle data = message.getData();
			AppCenterService.getServiceManager(this.service).execute(new GetApkCommentTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, data));
		}break;

		// Codes 22 and 25 both run AppCenterSearchTask over the whole Bundle; 22 passes mode 2 and
		// reports speed stats, while 25 passes mode 1 and does not.
		case 22: {
			Bundle data = message.getData();
			AppCenterService.getServiceManager(this.service).execute(new AppCenterSearchTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, data, 2));
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		case 25: {
			Bundle data = message.getData();
			AppCenterService.getServiceManager(this.service).execute(new AppCenterSearchTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, data, 1));
		}break;

		case 28: {
			String[] ids = message.getData().getStringArray("SoftCenter");
			AppCenterService.getServiceManager(this.service).execute(new ApkInfoTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, ids, 28));
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		// Codes 100, 102 and 104 each hand the Bundle to their own task class, with no speed
		// report.
		case 100: {
			Bundle data = message.getData();
			AppCenterService.getServiceManager(this.service).execute(new AppCenterIconTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, data));
		}break;

		case 102: {
			Bundle data = message.getData();
			AppCenterService.getServiceManager(this.service).execute(new AppCenterScreenShotTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, data));
		}break;

		case 104: {
			Bundle data = message.getData();
			AppCenterService.getServiceManager(this.service).execute(new AppCenterPhotoTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, data));
		}break;

		// Code 200 starts a download task in mode 1, registered under the Bundle's id so that 201,
		// 202 and 203 can address it later.
		case 200: {
			Bundle data = message.getData();
			ApkDownloadTask downloadTask = new ApkDownloadTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, data, 1);
			// Bundle.getInt returns 0 for a missing key, so requests without an id all register
			// under 0.
			int id = data.getInt("id");
			AppCenterService.getServiceManager(this.service).submitTask(id, downloadTask);
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		// Cancel reads the id from arg1, not from the Bundle as the submit cases do.
		case 201: {
			int id = message.arg1;
			AppCenterService.getServiceManager(this.service).cancelTask(id);
		}break;

		case 202: {
			int id = message.arg1;
			// Unlike 201, this also deletes the id's cached APK after cancelling it.
			AppCenterService.getServiceManager(this.service).cancelTask(id);
			AppCenterService.getServiceManager(this.service).deleteApk(id);
		}break;

		// Code 203 builds the same download task as 200 but in mode 2.
		case 203: {
			Bundle data = message.getData();
			ApkDownloadTask downloadTask = new ApkDownloadTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, data, 2);
			int id = data.getInt("id");
			// Any APK already cached under this id is deleted first, so the new mode 2 task
			// downloads afresh instead of appending to it.
			AppCenterService.getServiceManager(this.service).deleteApk(id);
			AppCenterService.getServiceManager(this.service).submitTask(id, downloadTask);
			SpeedStatsWorker.report(AppCenterService.getAppContext(this.service), this.service.settings, this.service.httpClient, this.service.proxyHost);
		}break;

		case 250: {
			// Reply 251 carries the manager's task ids. The cast requires getRunningTaskIds to
			// return an ArrayList, or a ClassCastException is thrown.
			Message msg = new Message();
			msg.what = 251;
			Bundle data = new Bundle();
			data.putIntegerArrayList("SoftCenter", (ArrayList) AppCenterService.getServiceManager(this.service).getRunningTaskIds());
			msg.setData(data);
			try {
				message.replyTo.send(msg);
			} catch (RemoteException e) {
				// A failed send is only logged, and the caller gets no reply.
				Log.e("AppCenterService", "", e);
			}
		}break;

		// Status query: the id comes from arg1 and the package name from the optional Bundle.
		case 300: {
			int id = message.arg1;
			Bundle data = message.getData();
			// Stays null when the message carries no data, and is passed to the task that way.
			String packageName = null;
			if (data != null) {
				packageName = data.getString("SoftCenter");
			}
			ApkStatusTask statusTask = new ApkStatusTask(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo, id, packageName);
			AppCenterService.getServiceManager(this.service).execute(statusTask);
		}break;

		// The install task is given the current connection flag, root client and session helper
		// before it loads its parameters from the Bundle.
		case 400: {
			RootInstallTask2 installTask = new RootInstallTask2(AppCenterService.getAppContext(this.service), AppCenterService.getMessenger(this.service), message.replyTo);
			installTask.init(AppCenterService.isConnected(this.service), AppCenterService.getRootClient(this.service), AppCenterService.getSessionHelper(this.service));
			Bundle data = message.getData();
			installTask.loadTask(data);
			int id = data.getInt("id");

			// When connected, the task is registered under its id like a download, so cancelTask
			// can reach it; otherwise it runs unregistered through execute.
			if (AppCenterService.isConnected(this.service))
				AppCenterService.getServiceManager(this.service).submitTask(id, installTask);
			else
				AppCenterService.getServiceManager(this.service).execute(installTask);
		}break;
		}
	}
}
