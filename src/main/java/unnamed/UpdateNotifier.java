package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.update.UpdateScreen;
import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * The ongoing status-bar entry of a visible (not silent) update: it shows the progress, and a tap
 * opens UpdateScreen with the last UPDATE_NOTIFY intent.
 */
public class UpdateNotifier {

    private static final int NOTIFY_ID = 5;

    private final Context context;
    private final NotificationManager manager;
    private Intent intent;
    private int progress = 0;
    private boolean showing = false;

    public UpdateNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Starts showing the entry; the network mode does not change it. */
    public void updateStatus(int mobileMode) {
        showing = true;
        post();
    }

    public void show(Intent intent) {
        this.intent = intent;
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        post();
    }

    public void reset() {
        showing = false;
        progress = 0;
        manager.cancel(NOTIFY_ID);
    }

    private void post() {
        Intent open = intent != null ? (Intent) intent.clone() : new Intent();
        open.setClass(context, UpdateScreen.class);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.update_downloading))
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(NOTIFY_ID, notification);
    }
}
