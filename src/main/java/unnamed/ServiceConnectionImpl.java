/*
 * Connects a ServiceClearTask to its service: on connection it stores the interface, registers the
 * task's callback and starts the service, then sets connected, which ends the wait loop in doScan.
 * A disconnection only clears the service field.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionImpl implements ServiceConnection {
	final ServiceClearTask owner;

	ServiceConnectionImpl(ServiceClearTask owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		owner.service = CacheCleanServiceProxy.asInterface(binder);
		if (owner.service != null)
		{
			try
			{
				owner.service.registerCallback(owner.callback);

				boolean isFull = true;
				owner.service.start(isFull, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Set even when registration or start threw, so the connection wait in doScan still ends.
		owner.connected = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;
	}
}
