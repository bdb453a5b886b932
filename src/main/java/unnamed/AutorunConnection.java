/*
 * Service callbacks for the manager's root binding: on connect the binder is wrapped as a root
 * client, stored, and handed to the command runner; on disconnect the manager's field is cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AutorunConnection implements ServiceConnection {
	
	final AutorunManager manager;
	
	AutorunConnection( AutorunManager manager ) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected( ComponentName name, IBinder ibinder ) {
		this.manager.rootClient = RootClientStub.asInterface( ibinder );
		this.manager.rootCommandRunner.setRootClient( this.manager.rootClient );
	}

	@Override
	public void onServiceDisconnected( ComponentName name ) {
		this.manager.rootClient = null;
	}
}
