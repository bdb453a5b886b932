/*
 * Waits, checking every five seconds, until 120 seconds have passed since
 * PadSafeApplication.startTime, then broadcasts action_update_default_notification and sets the
 * owner's notifyEnabled back to true so show posts again.
 */
package unnamed;

import android.content.Intent;

import com.qihoo360.mobilesafe.env.PadSafeApplication;

/**
 * 等待开机阶段结束后发送通知栏更新广播的线程
 * 
 */
class UpdateNotifyThread extends Thread {

	final NotificationHelper2 owner;

	UpdateNotifyThread(NotificationHelper2 helper) {
		super();
		owner = helper;
	}

	@Override
	public void run() {
		while (System.currentTimeMillis() - PadSafeApplication.startTime <= 120 * 1000) {
			try {
				sleep(5 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 发送广播，用于替换开机通知栏界面
		assert owner.context != null;
		final Intent intent = new Intent("action_update_default_notification");
		owner.context.sendBroadcast(intent);

		owner.notifyEnabled = true;
	}
}
