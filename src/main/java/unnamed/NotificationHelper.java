/*
 * Builds and posts the app's single ongoing download notification. One instance per process is
 * shared through getInstance. The two build methods each replace the shared notification field,
 * one for a single download with a progress bar and one for several downloads with a count.
 * showNotification posts whatever was built last under id 14, and cancelNotification removes it,
 * so a build must come before each show.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.qihoo360.mobilesafe_mobilepad.R;

public class NotificationHelper {
    private static NotificationHelper instance = null;

    private Context context;  
    private NotificationManager notificationManager;  
    /**
     * Holds only the most recently built notification, and it is shared by every caller of the
     * singleton.
     */
    Notification notification;
    private Intent intent;

    /**
     * Synchronized so that concurrent first calls create only one instance. The context argument
     * is used only on that first call, and later calls ignore it.
     */
    public static synchronized NotificationHelper getInstance(Context context){
        if (instance==null)
            instance = new NotificationHelper(context);

        return instance;
    }

    private NotificationHelper(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // onto an Activity.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The intent names only this package, so tapping the notification targets this app.
        intent = new Intent();
        intent.setPackage(this.context.getPackageName());
    }

    public Notification buildSingleNotification(String label, int progress) {
        notification = new Notification();
        notification.flags = Notification.FLAG_ONGOING_EVENT; // 不可清除
        notification.icon = R.drawable.appmgr_download_notification_icon;
        notification.when = System.currentTimeMillis();
        notification.tickerText = context.getString(R.string.soft_center_notification_single_download);

        // Request code 14 combined with FLAG_CANCEL_CURRENT cancels the previous pending intent
        // each time a notification is rebuilt.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 14, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pendingIntent;
    	
    	notification.contentView = new RemoteViews(context.getPackageName(), R.layout.appmgr_upgrade_notification_single);
    	notification.contentView.setTextViewText(R.id.upgrade_notify_title, label);
    	// The maximum is 100, so progress is a percentage: for example, 45 fills 45% of the bar.
    	notification.contentView.setProgressBar(R.id.update_progressbar, 100, progress, false);
        
        return notification;
    }

    public Notification buildMultipleNotification(int count) {
        notification = new Notification();
        notification.flags = Notification.FLAG_ONGOING_EVENT; // 不可清除
        notification.icon = R.drawable.appmgr_download_notification_icon;
        notification.when = System.currentTimeMillis();
        notification.tickerText = context.getString(R.string.soft_center_notification_multiply_download, count);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 14, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pendingIntent;

        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.appmgr_upgrade_notification_multiple);
        notification.contentView.setTextViewText(R.id.upgrade_task_count, String.valueOf(count));

        return notification;
    }

    public void showNotification() {
        try {
            // Any exception thrown while posting is caught and dropped. The same id 14 means each
            // post replaces the notification already shown.
            notificationManager.notify(14, notification);
        } catch (Exception e) {

        }
    }

    public void cancelNotification() {
        notificationManager.cancel(14);
    }
}
