/*
 * Connects UpdateManager to the engine service. On connect it stores the interface on the owner
 * and starts a package scan that reports to the owner's shared scanCallback. On disconnect it
 * clears that field so startCloudScan binds again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class UpdateServiceConnection2 implements ServiceConnection {

    final UpdateManager owner;

    UpdateServiceConnection2(UpdateManager manager) {
        owner = manager;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A null field is what lets startCloudScan bind again.
        owner.updateService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.updateService = EngineServiceStub.asInterface(service);

        if (null != owner.updateService) {
            try {
                // A failed remote call is only logged. The binding then stays in place with no
                // scan running.
                owner.updateService.scanPackages(null, owner.scanCallback);
            } catch (RemoteException e) {
                Log.e("UpdateManager", "", e);
            }
        }
    }
}
