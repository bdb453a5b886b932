/*
 * Tracks the ExamHandler's exam service binding. A connect stores the binder's interface in
 * owner.exam_service. A disconnect clears it and wakes every thread waiting on the lock from
 * setLock. It also sends the name from setName to the session from setCallback when both are set.
 * The setters must run before the disconnect for it to notify or send anything.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Process {@link #onServiceConnected(ComponentName, IBinder)} and {@link #onServiceDisconnected(ComponentName)} callback
 */
class ServiceConnectionHandler implements ServiceConnection {

    final ExamHandler owner;

    private String name;

    private PduSession sock;

    private Object lock;

    ServiceConnectionHandler(ExamHandler owner) {
        super();
        this.owner = owner;
        this.lock = null;
    }

    public synchronized void setLock(Object l) {
        this.lock = l;
    }

    public synchronized void setCallback(PduSession s) {
        this.sock = s;
    }

    public synchronized void setName(String n) {
        this.name = n;
    }

    @Override
    public void onServiceDisconnected(ComponentName cn) {
        FileUtils.log(owner.tag, "onServiceDisconnected");
        owner.exam_service = null;
        try {
            if (lock != null) {
                synchronized (lock) {
                    // notifyAll needs the lock's monitor, hence the synchronized block; any error
                    // here or in the send is swallowed.
                    lock.notifyAll();
                }
            }
            if (sock != null && name != null) {
                sock.send(new TextPdu(name));
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder binder) {
        try {
            owner.exam_service = ServiceStubProxy.asInterface(binder);
        } catch (Throwable t) {
            // do nothing
        }
    }

}
