/*
 * Sets SecurityCmdHandler.scanService from the binder once the bound engine service connects; a
 * disconnect leaves the old interface in place.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ScanServiceConnection implements ServiceConnection {

    final SecurityCmdHandler owner;

    ScanServiceConnection(SecurityCmdHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName cn) {
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder binder) {
        owner.scanService = EngineServiceStub.asInterface(binder);
    }

}
