package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AutorunService extends IInterface {

	void startScan(AutorunCallback callback) throws RemoteException;

	void cancelScan() throws RemoteException;

	void init() throws RemoteException;

	void scanReceivers(boolean isScreenOn) throws RemoteException;

	boolean isReady() throws RemoteException;

	void addEntry(AutorunItem entry) throws RemoteException;

	void removeEntry(AutorunItem entry) throws RemoteException;

	void setValue(String key, int value) throws RemoteException;

	boolean isDisabled(String className) throws RemoteException;

	void reset() throws RemoteException;

	String getValue(String className) throws RemoteException;

}
