/*
 * Acts on a tap on a row's state area according to the task's current apkStatus; this is the same
 * task object whose status updateState changes.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

class StateClickListener implements View.OnClickListener {
    final DownLoadHistoryAdapter adapter;
    final DownloadTaskInfo task;

    StateClickListener(DownLoadHistoryAdapter downloadhistoryadapter, DownloadTaskInfo task) {
        this.adapter = downloadhistoryadapter;
        this.task = task;
    }
    
    @Override
    public void onClick(View v) {
        // Only two statuses act: 5 (install) passes the task to SoftDownLoad.sendDataUpdateOf, and
        // 6 (open) opens the app by its package name. Statuses 2, 4 and 7 do nothing, and 1 or any
        // other value is ignored.
        if (task.apkStatus != 1) {
            // 安装
            if (task.apkStatus == 5) {
                SoftDownLoad.sendDataUpdateOf(adapter.downLoad, task);
            }
            // 下载
            else if (task.apkStatus == 4) {
                
            }
            else if (task.apkStatus == 2) {
                
            }
            // 安装中
            else if (task.apkStatus == 7) {
                
            }
            // 打开
            else if (task.apkStatus == 6) {
                SoftDownLoad.openPackageOf(adapter.downLoad, task.packageName);
            }
        }
    }
}
