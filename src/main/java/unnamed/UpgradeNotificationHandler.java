/*
 * Shows and updates one status-bar notification, with id 13, for pending upgrades. Message 1
 * builds it from a list of titles. It uses a single-item view with a progress bar when the upgrade
 * state is 1, or a multi-item view with a count otherwise. Message 2 refreshes the progress or the
 * count, and message 3 or a state of 0 cancels the notification. The RemoteViews are created on
 * first use and reused afterwards.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.qihoo360.mobilesafe.AppEnterActivity;
import com.qihoo360.mobilesafe.service.AppUpgradeService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;

public class UpgradeNotificationHandler extends Handler{
	final AppUpgradeService service;
	Notification notification;

	NotificationManager notificationManager;
	RemoteViews singleView;
	RemoteViews multiView;
	PendingIntent contentIntent;

	public UpgradeNotificationHandler(AppUpgradeService service) {
		this.notification= null;
		this.notificationManager= null;
		this.singleView= null;
		this.multiView= null;
		this.contentIntent= null;
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List titles = (List) msg.obj;
			// A null or empty list leaves any existing notification untouched.
			if ((titles == null) || (titles.isEmpty())) {
				return;
			}
			if (this.singleView == null) {
				this.singleView = new RemoteViews(
						this.service.getPackageName(),
						R.layout.appmgr_upgrade_notification_single);
			}
			if (this.multiView == null) {
				this.multiView = new RemoteViews(
						this.service.getPackageName(),
						R.layout.appmgr_upgrade_notification_multiple);
			}
			// With request code 2 and flags 0, a later call with an equal intent gets back the
			// same PendingIntent with its original extras.
			this.contentIntent = PendingIntent.getActivity(this.service.getApplicationContext(), 2, new Intent(this.service.getApplicationContext(), AppEnterActivity.class).putExtra("itextra_key_from",
					17), 0);
			this.notification = new Notification();
			this.notification.icon = R.drawable.appmgr_download_notification_icon;
			this.notification.contentIntent = this.contentIntent;
			// 16 is Notification.FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
			this.notification.flags = 16;
			// The ticker and the single view use the first title; the multi view shows only the
			// count, so a state of 3 shows "3".
			this.notification.tickerText = this.service.getString(R.string.appmgr_upgrade_notification_tip, new Object[]{ titles.get(0) });
			this.singleView.setTextViewText(R.id.upgrade_notify_title,
					(CharSequence) titles.get(0));
			if (AppUpgradeService.getUpgradeState(this.service) == 1) {		
				// A freshly built single-item notification starts its bar at 0 of 100.
				this.singleView.setProgressBar(R.id.update_progressbar, 100, 0, false);
				this.notification.contentView = this.singleView;
			} else {
				this.multiView.setTextViewText(R.id.upgrade_task_count, String.valueOf(AppUpgradeService.getUpgradeState(this.service)));
				this.notification.contentView = this.multiView;
			}
			this.notificationManager = ((NotificationManager) this.service
					.getSystemService("notification"));
			this.notificationManager.notify(13, this.notification);
			break;
		case 2:
			// Updates need message 1 to have run first, since only it assigns
			// notificationManager and notification. A count of 0 cancels.
			if (AppUpgradeService.getUpgradeState(this.service) == 0) {
				if (this.notificationManager != null) {
					this.notificationManager
							.cancel(13);
				}
				break;
			}
			if (AppUpgradeService.getUpgradeState(this.service) == 1) {
				if (this.singleView == null) {
					break;
				}
				// msg.obj must be an Integer, as UpgradeListener sends; any other type throws
				// ClassCastException.
				int progress = ((Integer) msg.obj).intValue();
				this.singleView.setProgressBar(R.id.update_progressbar, 100, progress, false);
				this.notification.contentView = this.singleView;
				this.notificationManager.notify(13,
						this.notification);
			} else {
				if (this.multiView == null) {
					break;
				}
				this.multiView.setTextViewText(R.id.upgrade_task_count, String.valueOf(AppUpgradeService.getUpgradeState(this.service)));
				this.notification.contentView = this.multiView;
				this.notificationManager.notify(13, this.notification);
			}
			break;
		case 3:
			if (this.notificationManager != null) {
				this.notificationManager.cancel(13);
			}
			break;
		}

		// The base Handler.handleMessage is empty, so this call changes nothing.
		super.handleMessage(msg);
	}
}
