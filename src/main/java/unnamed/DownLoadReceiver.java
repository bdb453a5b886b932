/*
 * Turns download broadcasts into messages for the SoftDownLoad handler. The Bundle stored under
 * "AppCenterGetApkTask" is forwarded with a what code chosen by the action, and DownLoadHandler
 * rebuilds the DownloadTaskInfo from it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

public class DownLoadReceiver extends BroadcastReceiver {
    final SoftDownLoad downLoad;
    
    public DownLoadReceiver(SoftDownLoad softdownload) {
        super();
        downLoad = softdownload;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("SoftDownLoad", downLoad.getPackageManager());

        String action = intent.getAction();
        Bundle data = intent.getBundleExtra("AppCenterGetApkTask");
        
        // Start and progress share code 0, so the handler treats both as an update to the task
        // list.
        if ("get_apk_on_start".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 0;
            SoftDownLoad.getHandler(downLoad).sendMessage(msg);
        } else if ("get_apk_on_progress".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 0;
            SoftDownLoad.getHandler(downLoad).sendMessage(msg);
        } else if ("get_apk_on_ok".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 1;
            SoftDownLoad.getHandler(downLoad).sendMessage(msg);
        } else if ("get_apk_on_delete".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 6;
            SoftDownLoad.getHandler(downLoad).sendMessage(msg);
        } else if ("get_apk_on_stop".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 2;
            SoftDownLoad.getHandler(downLoad).sendMessage(msg);
        } else if ("get_apk_on_error".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 3;
            SoftDownLoad.getHandler(downLoad).sendMessage(msg);
        }
    }
}
