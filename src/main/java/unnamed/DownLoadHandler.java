/*
 * Applies download and install events to the SoftDownLoad screen's two lists on the thread whose
 * Looper this Handler was created on. DownLoadReceiver and DownLoadInstallReceiver turn broadcasts
 * into Messages whose what code picks the case here. Each case rebuilds a DownloadTaskInfo,
 * IconInfo or AppInfo2 from the Message's Bundle and adds it to, removes it from, or updates it in
 * the task adapter or the history adapter. Most cases then call SoftDownLoad.updateLayoutOf to
 * refresh the page.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;
import com.qihoo360.mobilesafe_mobilepad.R;

public class DownLoadHandler extends Handler {
	
	final SoftDownLoad downLoad;

	public DownLoadHandler(SoftDownLoad softdownload) {
		super();
		downLoad = softdownload;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		// Codes sent by the receivers: 0 for start or progress, 1 for done, 2 for stop, 3 for
		// error, 6 for delete, and 7, 8, 9 for install progress, success and error.
		switch (msg.what) {
		// download stopped
		case 2:
			// Takes the same steps as case 0: the task goes into the task list, and both that list
			// and the layout are refreshed.
			DownloadTaskInfo taskstop = DownloadTaskInfo.fromBundle(data);
			SoftDownLoad.getTaskAdapter(downLoad).addTask(taskstop);
			SoftDownLoad.getTaskAdapter(downLoad).notifyDataSetChanged();
			SoftDownLoad.updateLayoutOf(downLoad);
			break;
		// download started or progressing
		case 0:
			DownloadTaskInfo task = DownloadTaskInfo.fromBundle(data);
			SoftDownLoad.getTaskAdapter(downLoad).addTask(task);
			SoftDownLoad.getTaskAdapter(downLoad).notifyDataSetChanged();
			SoftDownLoad.updateLayoutOf(downLoad);
			break;
		// download deleted
		case 6:
			DownloadTaskInfo removedTask = DownloadTaskInfo.fromBundle(data);
			// A deletion can arrive when either list has no adapter, so each adapter is checked
			// for null and the task is removed from whichever exists.
			if (SoftDownLoad.getTaskAdapter(downLoad) != null) {
				SoftDownLoad.getTaskAdapter(downLoad).removeTask(removedTask);
				SoftDownLoad.getTaskAdapter(downLoad).notifyDataSetChanged();
			}
			
			if (SoftDownLoad.getHistoryAdapter(downLoad) != null) {
				SoftDownLoad.getHistoryAdapter(downLoad).removeTask(removedTask);
				SoftDownLoad.getHistoryAdapter(downLoad).notifyDataSetChanged();
			}
			SoftDownLoad.updateLayoutOf(downLoad);
			break;
		// download finished
		case 1:
			DownloadTaskInfo completeTask = DownloadTaskInfo.fromBundle(data);
			// A finished download moves from the task list to the history list: it is added to
			// history first, then dropped from the task adapter if that adapter exists.
			SoftDownLoad.getHistoryAdapter(downLoad).addTask(completeTask);
			SoftDownLoad.getHistoryAdapter(downLoad).notifyDataSetChanged();
			if (SoftDownLoad.getTaskAdapter(downLoad) != null)
				SoftDownLoad.getTaskAdapter(downLoad).removeTask(completeTask);
			SoftDownLoad.reportResumed(downLoad);
			SoftDownLoad.updateLayoutOf(downLoad);
			break;
		// task status changed: route the task to the matching list
		case 301:
			DownloadTaskInfo downloadTask = DownloadTaskInfo.fromBundle(data);
			// Status 1 is ignored entirely, including the layout refresh. Statuses 5, 6 and 7
			// (install, open, installing) go to the history list, and 2, 3 and 4 go to the task
			// list. Any other value only refreshes the layout.
			if (downloadTask.apkStatus != 1) {
				if (downloadTask.apkStatus == 5) {
					SoftDownLoad.getHistoryAdapter(downLoad).addTask(
							downloadTask);
					SoftDownLoad.getHistoryAdapter(downLoad)
							.notifyDataSetChanged();
				}
				else if (downloadTask.apkStatus == 4) {
					SoftDownLoad.getTaskAdapter(downLoad).addTask(downloadTask);
					SoftDownLoad.getTaskAdapter(downLoad)
							.notifyDataSetChanged();
				}
				else if (downloadTask.apkStatus == 3) {
					SoftDownLoad.getTaskAdapter(downLoad).addTask(downloadTask);
					SoftDownLoad.getTaskAdapter(downLoad)
							.notifyDataSetChanged();
				}
				else if (downloadTask.apkStatus == 2) {
					SoftDownLoad.getTaskAdapter(downLoad).addTask(downloadTask);
					SoftDownLoad.getTaskAdapter(downLoad)
							.notifyDataSetChanged();
				}
				// 安装中
				else if (downloadTask.apkStatus == 7) {
					SoftDownLoad.getHistoryAdapter(downLoad).addTask(
							downloadTask);
					SoftDownLoad.getHistoryAdapter(downLoad)
							.notifyDataSetChanged();
				}
				// 打开
				else if (downloadTask.apkStatus == 6) {
					SoftDownLoad.getHistoryAdapter(downLoad).addTask(
							downloadTask);
					SoftDownLoad.getHistoryAdapter(downLoad)
							.notifyDataSetChanged();
				}
				
				SoftDownLoad.updateLayoutOf(downLoad);
			}
			break;
		// Only refreshes the layout; the Bundle is not read.
		case 302:
			SoftDownLoad.updateLayoutOf(downLoad);
			break;
		// download failed
		case 3:
			// Shows the network-error string through SoftDownLoad.startByName, then puts the
			// failed task back in the task list if that adapter exists.
			SoftDownLoad.startByName(downLoad,
					downLoad.getString(R.string.software_net_error));
			DownloadTaskInfo errorTask = DownloadTaskInfo.fromBundle(data);
			if (SoftDownLoad.getTaskAdapter(downLoad) != null) {
				SoftDownLoad.getTaskAdapter(downLoad).addTask(errorTask);
			}
			SoftDownLoad.updateLayoutOf(downLoad);
			break;
		// icon info arrived
		case 101:
			IconInfo info = IconInfo.fromBundle(data);
			// An icon is stored only when both adapters exist, so neither list gets an icon the
			// other lacks; otherwise the IconInfo is dropped.
			if (SoftDownLoad.getTaskAdapter(downLoad) != null
					&& SoftDownLoad.getHistoryAdapter(downLoad) != null) {
				SoftDownLoad.getTaskAdapter(downLoad).addIcon(info);
				SoftDownLoad.getHistoryAdapter(downLoad).addIcon(info);
			}
			break;
		// install failed
		case 9:
			// Cases 9, 8 and 7 take the same path: the AppInfo2 goes to the history adapter's
			// updateState when that adapter exists.
			AppInfo2 st = AppInfo2.fromBundle(data);
			if (SoftDownLoad.getHistoryAdapter(downLoad) != null) {
				SoftDownLoad.getHistoryAdapter(downLoad).updateState(st);
			}
			break;
		// install finished
		case 8:
			AppInfo2 st1 = AppInfo2.fromBundle(data);
			if (SoftDownLoad.getHistoryAdapter(downLoad) != null) {
				SoftDownLoad.getHistoryAdapter(downLoad).updateState(st1);
			}
			break;
		// install progressing
		case 7:
			AppInfo2 st2 = AppInfo2.fromBundle(data);
			if (SoftDownLoad.getHistoryAdapter(downLoad) != null) {
				SoftDownLoad.getHistoryAdapter(downLoad).updateState(st2);
			}
			break;
		default:
			break;
		}

		// Handler's own handleMessage does nothing, so this call has no effect on the result.
		super.handleMessage(msg);
	}
	
}
