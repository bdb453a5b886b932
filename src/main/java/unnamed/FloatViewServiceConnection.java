/*
 * Makes one refresh call on the capacity monitor service and then lets go of it. On connect it
 * wraps the binder, calls refresh(), and unbinds itself through the FloatView's host context.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.fw.netfw.FloatView;

public class FloatViewServiceConnection implements ServiceConnection {
    
    final FloatView floatView;

    public FloatViewServiceConnection(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        CapacityMonitorTask server = RemoteServiceStub.asInterface(service);
        try {
            server.refresh();
        } catch (RemoteException e) {
        }
        // This unbind runs even when refresh() threw, so each bind gives exactly one refresh
        // attempt.
        FloatView.getHostContext(floatView).unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
