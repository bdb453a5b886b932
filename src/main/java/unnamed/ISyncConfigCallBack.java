/*
 * Binder interface through which a sync reports an integer result code per file.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISyncConfigCallBack
        extends IInterface {
    public abstract void onConfigResult(int type, String file, int resultCode)
            throws RemoteException;
}
