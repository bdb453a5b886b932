/*
 * Binds a root client into the app-center service. When the connection comes up, the binder is
 * wrapped as a root client, stored on the service, then handed to the service's session helper.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.service.AppCenterService;

public class AppCenterConnection implements ServiceConnection {
	final AppCenterService service;

	public AppCenterConnection(AppCenterService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The client is stored first because the next step reads it back through getRootClient to
		// attach it.
		AppCenterService.setRootClient(service, RootClientStub.asInterface(binder));
		AppCenterService.getSessionHelper(service).attachClient(AppCenterService.getRootClient(service));
	}

	/**
	 * Disconnection leaves the stored root client and session helper as they are.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
