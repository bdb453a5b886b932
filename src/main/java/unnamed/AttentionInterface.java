/*
 * Declares a Binder-callable interface of eight void operations: delay, start, state, range,
 * progress reports, and stop or finish. AttentionStub unpacks incoming transactions into these
 * calls, and each call may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AttentionInterface extends IInterface {

    public abstract void setDelay(long millis) throws RemoteException;

    public abstract void start() throws RemoteException;

    public abstract void finish() throws RemoteException;

    public abstract void setState(int state) throws RemoteException;

    public abstract void setRange(int max, int weight) throws RemoteException;

    public abstract void stop() throws RemoteException;

    public abstract void report(String message, int current, int max)
            throws RemoteException;

    public abstract void update(int current, int total) throws RemoteException;

}
