/*
 * Puts the bound sync service into the owning ConfigSyncThread's volatile service field, where the
 * thread's polling loop picks it up; a disconnect sets it back to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ConfigServiceConnection implements ServiceConnection {
    final ConfigSyncThread owner;

    ConfigServiceConnection(ConfigSyncThread owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.owner.service = ISyncConfigServiceStub.asInterface(service);
    }
}
