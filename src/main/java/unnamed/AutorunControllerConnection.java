/*
 * Tracks the controller's root service binding: on connect the binder becomes a root client stored
 * on the controller and given to its command runner; on disconnect only the controller's field is
 * cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AutorunControllerConnection implements ServiceConnection {
	
	final AutorunController controller;
	
	AutorunControllerConnection( AutorunController controller ) {
		this.controller = controller;
	}

	@Override
	public void onServiceConnected( ComponentName compName, IBinder ibinder ) {
		this.controller.rootClient = RootClientStub.asInterface( ibinder );
		this.controller.rootCommandRunner.setRootClient( this.controller.rootClient );
	}

	@Override
	public void onServiceDisconnected( ComponentName compName ) {
		this.controller.rootClient = null;
	}
}
