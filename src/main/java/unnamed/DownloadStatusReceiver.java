/*
 * Applies download and install status broadcasts to the manager's shared maps. A progress
 * broadcast updates one id's percent. Stop, success and failure set both the id's task and its
 * progress to null, and every download action then redraws the notification. Install results only
 * set the install entry to null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DownloadStatusReceiver extends BroadcastReceiver {

    final AppCenterDownloadManager manager;

    DownloadStatusReceiver(AppCenterDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // For example, id 7 with progress 40 stores 7 to 40, so a lone running download shows 40
        // percent.
        if ("get_apk_on_progress".equals(action)) {

            // Each download action expects its id inside the AppCenterGetApkTask bundle extra;
            // Bundle.getInt yields 0 for a missing key.
            Bundle bundleFromTaskId = intent.getBundleExtra("AppCenterGetApkTask");

            int taskId = bundleFromTaskId.getInt("id");
            int nPercent = bundleFromTaskId.getInt("progress");

            manager.progressMap.put(taskId, nPercent);
            manager.refreshNotification();

        } else if ("get_apk_on_stop".equals(action)) {
            Bundle bundleFromTaskId = intent.getBundleExtra("AppCenterGetApkTask");
            int taskId = bundleFromTaskId.getInt("id");
            // progressMap may hold null here because refreshNotification reads a percent only for
            // ids with a non-null task, and this id no longer has one.
            manager.apkTasks.put(taskId, null);
            manager.progressMap.put(taskId, null);
            manager.refreshNotification();
        } else if ("get_apk_on_ok".equals(action)) {
            Bundle bundleFromTaskId = intent.getBundleExtra("AppCenterGetApkTask");
            int taskId = bundleFromTaskId.getInt("id");
            manager.apkTasks.put(taskId, null);
            manager.progressMap.put(taskId, null);
            manager.refreshNotification();
        } else if ("get_apk_on_error".equals(action)) {
            Bundle bundleFromTaskId = intent.getBundleExtra("AppCenterGetApkTask");
            int taskId = bundleFromTaskId.getInt("id");
            manager.apkTasks.put(taskId, null);
            manager.progressMap.put(taskId, null);
            manager.refreshNotification();
        } else if ("install_apk_on_ok".equals(action)) {
            Bundle extras = intent.getBundleExtra("AppCenterApkInstallTask");
            int id = extras.getInt("id");
            manager.installTasks.put(id, null);
        } else if ("install_apk_on_error".equals(action)) {
            Bundle extras = intent.getBundleExtra("AppCenterApkInstallTask");
            int id = extras.getInt("id");
            manager.installTasks.put(id, null);
        }
    }

}
