package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class RemoveServiceConnection implements ServiceConnection{

	final SoftMgrRemove remove;
	public RemoveServiceConnection( SoftMgrRemove remove)
	{
		this.remove = remove;
	}
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder rawClient) {
		// The binder is wrapped and stored as the root client before the listener hears its state.
		// On disconnection the stored client is left in place.
		SoftMgrRemove.setRootClient(remove, RootClientStub.asInterface(rawClient));
		try {
			SoftMgrRemove.getRootListener(remove).dispatchState(SoftMgrRemove.getRootClient(remove).isAvailable());
		} catch (RemoteException e) {
			SoftMgrRemove.getRootListener(remove).resetState();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {

	}

}
