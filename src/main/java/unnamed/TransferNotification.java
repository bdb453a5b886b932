/*
 * Shows one ongoing file-transfer notification under a fixed id that reopens FileTransferDialog
 * when tapped. updateProgress rebuilds the custom view on each call, but redoes the icon, logo,
 * ticker text and tap intent only when the direction differs from the one the current icon shows.
 * cancel removes the notification and clears the icon, so the next update starts over.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.qihoo360.mobilesafe.service.helper.FileTransferDialog;
import com.qihoo360.mobilesafe_mobilepad.R;

public class TransferNotification {
    final Context context;
    final String packageName;
    final NotificationManager notificationManager;
    /**
     * One Notification object is reused across updates, so its icon field also records which
     * direction was last shown.
     */
    final Notification notification;

    /**
     * The contentIntent set here opens the dialog without extras until the first updateProgress
     * replaces it.
     */
    public TransferNotification(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.notificationManager = ((NotificationManager) this.context
                .getSystemService("notification"));
        this.notification = new Notification();
        Intent intent = new Intent(context, FileTransferDialog.class);
        intent.setFlags(536870912);
        this.notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 134217728);
        this.notification.flags = 2;
    }

    public void updateProgress(String title, int direction, int progress) {
        // A fresh RemoteViews on each call, so the text and progress below are set on every
        // update.
        this.notification.contentView = new RemoteViews(this.packageName, R.layout.update_progress_notify);
        if (direction == 2) {
            // Comparing icons skips rebuilding the intent and ticker while the direction is
            // unchanged; after cancel the icon is 0, so this branch runs again.
            if (this.notification.icon != android.R.drawable.stat_sys_upload) {
                Intent intent = new Intent(this.context, FileTransferDialog.class);
                // The dialog gets the direction and title as extras.
                intent.putExtra("dir", direction);
                intent.putExtra("title", title);
                intent.setFlags(536870912);
                this.notification.contentIntent = PendingIntent.getActivity(this.context, 0, intent,
                        134217728);
                this.notification.icon = android.R.drawable.stat_sys_upload;
                this.notification.contentView.setImageViewResource(R.id.update_notify_logo,
                        R.drawable.firewall_upload);
                this.notification.tickerText = (this.context
                        .getString(R.string.file_transfer_upload) + title);
            }
            this.notification.contentView.setTextViewText(R.id.update_notify_text,
                    this.context.getString(R.string.file_transfer_progress_text,
                            new Object[]{this.context.getString(R.string.file_transfer_upload),
                                    title, Integer.valueOf(progress)}));
        } else {
            // Any direction other than 2 counts as download, with the same icon check.
            if (this.notification.icon != android.R.drawable.stat_sys_download) {
                Intent intent = new Intent(this.context, FileTransferDialog.class);
                intent.putExtra("dir", direction);
                intent.putExtra("title", title);
                intent.setFlags(536870912);
                this.notification.contentIntent = PendingIntent.getActivity(this.context, 0, intent,
                        134217728);
                this.notification.icon = android.R.drawable.stat_sys_download;
                this.notification.contentView.setImageViewResource(R.id.update_notify_logo,
                        R.drawable.firewall_download);
                this.notification.tickerText = (this.context
                        .getString(R.string.file_transfer_download) + title);
            }
            this.notification.contentView.setTextViewText(R.id.update_notify_text,
                    this.context.getString(R.string.file_transfer_progress_text,
                            new Object[]{this.context.getString(R.string.file_transfer_download),
                                    title, Integer.valueOf(progress)}));
        }
        // Progress is out of 100, so 40 fills 40 percent of the bar.
        this.notification.contentView.setProgressBar(R.id.update_notify_progress, 100, progress,
                false);
        // A failure while posting is caught and that update is dropped.
        try {
            this.notificationManager.notify(12, this.notification);
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the icon makes the next updateProgress rebuild the intent, icon and ticker.
     */
    public void cancel() {
        this.notificationManager.cancel(12);
        this.notification.icon = 0;
    }
}
