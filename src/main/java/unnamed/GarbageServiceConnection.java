package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * ClearCmdHandler's connection to the cleanup service (action opti.SYS_OPTI). A disconnect during a
 * request tells that request's session and wakes the request's waiting thread.
 */
class GarbageServiceConnection implements ServiceConnection {
    final ClearCmdHandler owner;
    private PduSession session;
    private String disconnectMessage;
    private Object lock;

    GarbageServiceConnection(ClearCmdHandler owner) {
        this.owner = owner;
    }

    synchronized void setSession(PduSession session) {
        this.session = session;
    }

    synchronized void setDisconnectMessage(String message) {
        this.disconnectMessage = message;
    }

    synchronized void setLock(Object lock) {
        this.lock = lock;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        owner.service = SysClearServiceStub.asInterface(binder);
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        owner.service = null;
        if (session != null && disconnectMessage != null) {
            session.send(new TextPdu(disconnectMessage));
        }
        if (lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
