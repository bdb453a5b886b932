package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service-side base of CapacityMonitorTask. SafeManageService runs in the app's own process, so
 * asInterface hands back the local object that attachInterface registered.
 */
public abstract class RemoteServiceStub extends Binder implements CapacityMonitorTask {

    private static final String DESCRIPTOR = "com.qihoo360.mobilesafe.service.CapacityMonitorTask";

    public RemoteServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder or one that is not this process's SafeManageService binder.
     */
    public static CapacityMonitorTask asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof CapacityMonitorTask) {
            return (CapacityMonitorTask) iin;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
