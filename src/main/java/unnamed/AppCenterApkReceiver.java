/*
 * Listens for broadcasts about fetching an APK and sorts them by intent action into progress,
 * success and error cases. Every branch returns without doing anything further, so no action has
 * any effect here.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.test.AppCenterServiceTester;

public class AppCenterApkReceiver extends BroadcastReceiver {
	final AppCenterServiceTester tester;

	public AppCenterApkReceiver(AppCenterServiceTester tester) {
		super();
		this.tester = tester;
	}

	@Override
	public void onReceive(Context context, Intent intent0) {
		String action = intent0.getAction();
		intent0.getBundleExtra("AppCenterGetApkTask");
		if ("get_apk_on_progress".equals(action)) {
			return;
		} else if ("get_apk_on_ok".equals(action)) {
			return;
		} else if ("get_apk_on_error".equals(action)) {
			return;
		}
	}

}
