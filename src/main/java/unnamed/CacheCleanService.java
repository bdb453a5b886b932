package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The process and garbage cleanup service (SYS_CLEAR_PAD), reached through
 * CacheCleanServiceProxy.asInterface. ServiceBinder2 serves it.
 */
public interface CacheCleanService extends IInterface {

    /**
     * ProcessRecord entries (process name, flag, components) taken from the scan results; a null
     * or empty list changes nothing.
     */
    void addProcessRecords(List list) throws RemoteException;
}
