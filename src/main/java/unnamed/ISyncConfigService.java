/*
 * Binder contract for the sync peer: start a sync, read a file's timestamp, read its bytes, and
 * write bytes with a timestamp. The proxy and stub use transaction codes 1 to 4 in that order.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISyncConfigService
        extends IInterface {
    public abstract int startSync(int type, String[] files,
                                  ISyncConfigCallBack callback)
            throws RemoteException;

    public abstract long getTimestamp(int type, String filename)
            throws RemoteException;

    public abstract boolean writeConfig(int type, byte[] data, String filename,
                                        long timestamp)
            throws RemoteException;

    public abstract byte[] getConfigData(int type, String filename)
            throws RemoteException;
}
