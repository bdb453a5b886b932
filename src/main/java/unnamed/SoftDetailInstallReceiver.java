/*
 * Forwards install broadcasts to the SoftDetail screen. The Bundle under "AppCenterApkInstallTask"
 * goes to SoftDetail's handler with code 7 for progress, 8 for success or 9 for error, the same
 * codes DownLoadInstallReceiver uses for SoftDownLoad.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftDetail;

public class SoftDetailInstallReceiver extends BroadcastReceiver {
    final SoftDetail softDetail;
    
    public SoftDetailInstallReceiver(SoftDetail softdetail) {
        super();
        softDetail = softdetail;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("SoftDetail", softDetail.getPackageManager());

        String action = intent.getAction();
        Bundle data = intent.getBundleExtra("AppCenterApkInstallTask");
        
        // Each action is matched on its own; because an Intent has a single action, at most one
        // message goes out, and unknown actions send nothing.
        if ("install_apk_on_progress".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 7;
            SoftDetail.getHandler(softDetail).sendMessage(msg);
        }
        
        if ("install_apk_on_ok".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 8;
            SoftDetail.getHandler(softDetail).sendMessage(msg);
        }
        
        if ("install_apk_on_error".equals(action)) {
            Message msg = new Message();
            msg.setData(data);
            msg.what = 9;
            SoftDetail.getHandler(softDetail).sendMessage(msg);
        }
    }
}
