package unnamed;

import java.util.List;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.support.root.IRootClient;

/**
 * Binds the root daemon's service (an outside host, action IRootClient.DESCRIPTOR).
 */
public class RootUtils {

    /** Binds conn to the root service; false when no such service can be bound. */
    public static boolean registerConnection(Context context, ServiceConnection conn) {
        try {
            return context.bindService(new Intent(IRootClient.DESCRIPTOR), conn, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            // Implicit service intents are refused on newer systems: there is no daemon.
            return false;
        }
    }

    public static void unregisterConnection(Context context, ServiceConnection conn) {
        try {
            context.unbindService(conn);
        } catch (RuntimeException e) {
        }
    }

    /**
     * Asks the root service for its state and tells listener: dispatchState once it answers,
     * resetState when it can't be bound or goes away before answering.
     */
    public static void registerCallback(Context context, FirewallStateListener listener) {
        StateConnection conn = new StateConnection(listener);
        conn.context = context;
        if (!registerConnection(context, conn)) {
            unregisterConnection(context, conn);
            listener.resetState();
        }
    }

    private static class StateConnection implements ServiceConnection {
        private final FirewallStateListener listener;
        private Context context;

        StateConnection(FirewallStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IRootClient client = RootClientStub.asInterface(binder);
            boolean available;
            try {
                available = client != null && client.isAvailable();
            } catch (RemoteException e) {
                available = false;
            }
            unregisterConnection(context, this);
            listener.dispatchState(available);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            listener.resetState();
        }
    }

    /** Runs command with args as root through client; -1 without a client or when the call fails. */
    public static int execute(IRootClient client, String command, List<String> args, long timeout) {
        try {
            return client == null ? -1 : client.exec(command, args, null, timeout);
        } catch (RemoteException e) {
            return -1;
        }
    }
}
