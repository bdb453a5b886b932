/*
 * Turns install broadcasts into handler messages for SoftDownLoad. The Bundle under
 * "AppCenterApkInstallTask" is forwarded unchanged with code 7 for progress, 8 for success or 9
 * for error, and DownLoadHandler passes it to the history adapter's updateState.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

public class DownLoadInstallReceiver extends BroadcastReceiver {
	final SoftDownLoad downLoad;

	public DownLoadInstallReceiver(SoftDownLoad softdownload) {
		super();
		downLoad = softdownload;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.log("SoftDownLoad", downLoad.getPackageManager());

		String action = intent.getAction();
		Bundle data = intent
				.getBundleExtra("AppCenterApkInstallTask");

		// The three checks are independent, but an Intent has a single action, so at most one
		// message is sent; any other action sends none.
		if ("install_apk_on_progress".equals(action)) {
			Message msg = new Message();
			msg.setData(data);
			msg.what = 7;
			SoftDownLoad.getHandler(downLoad).sendMessage(msg);
		}

		if ("install_apk_on_ok".equals(action)) {
			Message msg = new Message();
			msg.setData(data);
			msg.what = 8;
			SoftDownLoad.getHandler(downLoad).sendMessage(msg);
		}

		if ("install_apk_on_error".equals(action)) {
			Message msg = new Message();
			msg.setData(data);
			msg.what = 9;
			SoftDownLoad.getHandler(downLoad).sendMessage(msg);
		}
	}
}
