/*
 * Stores the root client interface in RootAppCommandHandler once the service connects. A
 * disconnect leaves the stored client in place, and uninstallApp checks isAvailable before relying
 * on it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RootServiceConnection2 implements ServiceConnection {
    final RootAppCommandHandler owner;

    RootServiceConnection2(RootAppCommandHandler owner) {
        this.owner = owner;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        this.owner.rootClient = RootClientStub.asInterface(service);
    }

    public void onServiceDisconnected(ComponentName name) {
    }
}
