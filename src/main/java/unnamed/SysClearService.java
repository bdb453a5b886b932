/*
 * Binder interface of the cleaning service. Every call names a module id, and scan and clear also
 * take an int type filter and a callback and return an int status.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface SysClearService extends IInterface {
	public int startClear(int moduleId, int[] typeFilter, ProgressCallback callback) throws RemoteException;
	public void pauseClear(int moduleId) throws RemoteException;
	public void resumeClear(int moduleId) throws RemoteException;
	public int queryCount(int moduleId) throws RemoteException;
	public List getEntries(int moduleId) throws RemoteException;
	public int startScan(int moduleId, int[] typeFilter, ProgressCallback callback) throws RemoteException;
}
