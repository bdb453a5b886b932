/*
 * Binds ProcessClearHelper2 to the cleaning service. On connection it stores the interface,
 * registers the helper's callback and starts the service. On disconnection it clears the
 * reference, so the helper's service-dependent methods take their no-service path.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ClearServiceConnection implements ServiceConnection {
    final ProcessClearHelper2 owner;

    ClearServiceConnection(ProcessClearHelper2 owner) {
        this.owner = owner;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        this.owner.service = CacheCleanServiceProxy.asInterface(service);
        if (this.owner.service != null)
            try {
                this.owner.service.registerCallback(this.owner.callback);
                this.owner.service.start(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void onServiceDisconnected(ComponentName className) {
        this.owner.service = null;
    }
}
