package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder side of CacheCleanService, which ServiceBinder2 extends. The cleanup service runs in
 * the app's own process, so asInterface hands back the local object; any other binder (another
 * service's) gives null, and its clients then send nothing.
 */
public abstract class CacheCleanServiceProxy extends Binder implements CacheCleanService {

    private static final String DESCRIPTOR = "unnamed.CacheCleanService";

    public CacheCleanServiceProxy() {
        attachInterface(this, DESCRIPTOR);
    }

    public static CacheCleanService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin instanceof CacheCleanService ? (CacheCleanService) iin : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
