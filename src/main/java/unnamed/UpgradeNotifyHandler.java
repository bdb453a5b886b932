/*
 * Shows task progress in one status-bar notification, and network-error toasts, for a
 * DownloadAndInstallService. On first use, message 1 builds the two RemoteViews layouts, an
 * empty-intent PendingIntent, one auto-cancel Notification and the NotificationManager, and keeps
 * them in fields for later messages. It then refreshes the notification from the service's active
 * tasks. Message 2 shows a short toast; other codes are ignored.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;
import com.qihoo360.mobilesafe_mobilepad.R;

public class UpgradeNotifyHandler extends Handler
{
	final DownloadAndInstallService service;

	public UpgradeNotifyHandler(DownloadAndInstallService service) {
		this.service = service;
	}

	Notification notification = null;
	NotificationManager notificationManager = null;
	RemoteViews singleViews = null;
	RemoteViews multipleViews = null;
	PendingIntent contentIntent = null;

	@Override
	public void handleMessage(Message msg)
	{
		switch( msg.what )
		{
		case 1:
			if( null == singleViews )
				singleViews = new RemoteViews( service.getPackageName(), R.layout.appmgr_upgrade_notification_single );
			if( null == multipleViews )
				multipleViews = new RemoteViews( service.getPackageName(), R.layout.appmgr_upgrade_notification_multiple );
			if( null == this.contentIntent )
				this.contentIntent = PendingIntent.getActivity( 
							DownloadAndInstallService.getAppContext( service ), -1, new Intent(), 0 );
			if( null == this.notification )
			{
				this.notification = new Notification();
				this.notification.icon = R.drawable.appmgr_download_notification_icon;
				this.notification.contentIntent = this.contentIntent;
				this.notification.flags = Notification.FLAG_AUTO_CANCEL;
			}
			
			if( null == notificationManager )
			{
				notificationManager = (NotificationManager) service.getSystemService( Context.NOTIFICATION_SERVICE );
			}
			
			// Two or more active tasks show the count layout, exactly one shows its name and
			// progress on a 0 to 100 bar, and none cancels the notification. Using id -1
			// throughout makes each update replace the last.
			int count = service.countActiveTasks();
			try{
				if( 1 < count )
				{
					multipleViews.setTextViewText( R.id.upgrade_task_count, String.valueOf( count ) );
					this.notification.contentView = multipleViews;
					notificationManager.notify( -1, this.notification );
				}
				else if( 1 == count )
				{
					// status must be non-null when the count is 1; otherwise the exception lands
					// in the catch below and this update is skipped.
					UpgradeInfo status = service.findActiveTask();
					
					singleViews.setTextViewText( R.id.upgrade_notify_title, status.appName );
					singleViews.setProgressBar( R.id.update_progressbar, 100, status.progress, false );
					this.notification.contentView = singleViews;
					notificationManager.notify( -1, this.notification );
				}
				else
				{
					notificationManager.cancel( -1 );
				}
			}catch(Exception e){
				// notification errors are ignored
			}
			break;
			
		case 2:
			Toast.makeText( DownloadAndInstallService.getAppContext( service ),
							R.string.notification_download_and_install_net_error,
							Toast.LENGTH_SHORT ).show();
			break;
		}
	}
}
