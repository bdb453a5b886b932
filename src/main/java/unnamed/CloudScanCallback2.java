/*
 * Binder interface through which the service reports cloud-scan events to a client: each item's
 * result, the final list, completion, and a path whose scan failed.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface CloudScanCallback2 extends IInterface
{
	public abstract void onResults(List results) throws RemoteException;
	
	public abstract void onFinished() throws RemoteException;

	public abstract void onPathScanned(String path) throws RemoteException;
	
	public abstract void onItemResult(ScanResult result) throws RemoteException;
}
