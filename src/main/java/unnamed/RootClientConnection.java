package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Connection to the root daemon that ShellExecutor.connectRoot waits on for the daemon's client.
 */
class RootClientConnection implements ServiceConnection {

    private final CountDownLatch connected = new CountDownLatch(1);
    private IRootClient client;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client = RootClientStub.asInterface(binder);
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client = null;
    }

    IRootClient await(long timeoutMs) {
        try {
            connected.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return client;
    }
}
