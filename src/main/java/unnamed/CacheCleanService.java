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

    /** Starts a scan of the running processes and/or of the garbage files. */
    void start(boolean processInfo, boolean garbageInfo) throws RemoteException;

    /** The scanned processes, as ProcessDetail. */
    List getProcessList() throws RemoteException;

    /** The garbage found, as GarbageInfo. */
    List getGarbageList() throws RemoteException;

    // The members below serve the one-key cleanup (ServiceClearTask). A service that offers only
    // the scan above keeps these defaults: always idle, no garbage groups, nothing to clear.

    default void registerCallback(AttentionInterface callback) throws RemoteException {
    }

    default void unregisterCallback(AttentionInterface callback) throws RemoteException {
    }

    /** State bits: 1 loading, 2 cache clear, 4 process scan, 8 temp clear; 0 when idle. */
    default int getState() throws RemoteException {
        return 0;
    }

    /** The garbage groups, as ThirdCategory; null when the service keeps none. */
    default List getCategoryList() throws RemoteException {
        return null;
    }

    default void startCacheClear() throws RemoteException {
    }

    default void startTempClear() throws RemoteException {
    }

    default void stopCacheClear() throws RemoteException {
    }

    default void stopTempClear() throws RemoteException {
    }

    /** Closes the processes chosen in the last scan. */
    default void clearProcesses() throws RemoteException {
    }

    /** Starts a scan as start does, of at most maxCount garbage items (0: all). */
    default void requestScanWithLimit(boolean processInfo, boolean garbageInfo, int maxCount) throws RemoteException {
    }

    /** The garbage scan's progress in percent; 100 once it has gone through every package. */
    default int getScanProgress() throws RemoteException {
        return 100;
    }

    /** Whether the service closes processes on its own, so that none need closing by hand. */
    default boolean isAutoClean() throws RemoteException {
        return false;
    }

    /** The number of app processes in the last process scan. */
    default int getAppProcessCount() throws RemoteException {
        return getProcessList().size();
    }

    /** The number of service processes in the last process scan. */
    default int getServiceProcessCount() throws RemoteException {
        return 0;
    }


    // The process list (ProcessClearHelper2) uses these too.

    /** Kills the listed packages, then rescans. */
    default void clearSelectedProcesses(List list) throws RemoteException {
    }

    /** Stops a clear before its next package. */
    default void stopClear() throws RemoteException {
    }

    /** Stores the user's choices (ProcessInfo.userSelection 1 or 0) by package. */
    default void updateProcessStatuses(List list) throws RemoteException {
    }

    /** Memory in KB. */
    default int getTotalMemory() throws RemoteException {
        return 0;
    }

    default int getAvailableMemory() throws RemoteException {
        return 0;
    }

    /** True when the processes and garbage were scanned in the last five minutes. */
    default boolean isRecentlyRefreshed() throws RemoteException {
        return false;
    }

    /** A package's cache size measured again by a client (AppCacheHelper). */
    default void report(String packageName, int size) throws RemoteException {
    }

    /** The service applies the choices as they come, so there is nothing left to write. */
    default void flush() throws RemoteException {
    }
}
