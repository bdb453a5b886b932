/*
 * Keeps SoftDownLoad's Messenger to the bound download service in step with the binding: a
 * Messenger wrapping the binder is stored on connect and cleared to null on disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

public class DownLoadServiceConnection implements ServiceConnection {

    final SoftDownLoad downLoad;
    
    public DownLoadServiceConnection(SoftDownLoad softdownload)
    {
        super();
        downLoad = softdownload;
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        SoftDownLoad.setServiceMessenger(downLoad, null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SoftDownLoad.setServiceMessenger(downLoad, new Messenger(service));
        // SoftDownLoad.reportResumed runs only after the messenger has been set.
        SoftDownLoad.reportResumed(downLoad);
    }

}
