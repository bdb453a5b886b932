package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.util.List;

/**
 * Runs shell commands as root through the root daemon.
 */
public class ShellExecutor {

    /** Exit code of command args, or -1 when the daemon is not connected or the call fails. */
    public static int execute(RootCallback callback, String command, List<String> args, long timeout) {
        return callback == null ? -1 : callback.exec(command, args, null, timeout);
    }

    /** Binds conn to the root daemon; false when it can't be bound. */
    public static boolean bindService(Context context, ServiceConnection conn) {
        return RootUtils.registerConnection(context, conn);
    }

    public static void unbindService(Context context, ServiceConnection conn) {
        RootUtils.unregisterConnection(context, conn);
    }

    /** True when the root daemon can do its work: on a rooted device. */
    public static boolean isAvailable(Context context) {
        return isRootAvailable(context);
    }

    /** True on a rooted device. */
    public static boolean isRootAvailable(Context context) {
        return PackageUtils.isDeviceRooted(context);
    }

    public static boolean hasRootAccess(Context context) {
        return isRootAvailable(context);
    }

    /** Exit code of command args run with the variables env, or -1 as execute above. */
    public static int execute(RootCallback callback, String command, List<String> args, List<String> env, long timeout) {
        return callback == null ? -1 : callback.exec(command, args, env, timeout);
    }

    /** The full path of the program in the system's binary folders, or null when none holds it. */
    public static String findPath(String program) {
        for (String dir : new String[] { "/system/bin/", "/system/xbin/", "/sbin/" }) {
            if (new java.io.File(dir + program).exists()) {
                return dir + program;
            }
        }
        return null;
    }

    /** True when root shell commands can run here: on a rooted device. */
    public static boolean isSupported(Context context) {
        return isRootAvailable(context);
    }

    /**
     * Binds the root daemon and waits up to 5 s for its client, keeping the connection in
     * args[0] for disconnectRoot. Null on a device without root or when the daemon doesn't answer.
     * Called off the main thread, where the connection arrives.
     */
    public static IRootClient connectRoot(Context context, Object[] args) {
        if (!isRootAvailable(context)) {
            return null;
        }
        RootClientConnection conn = new RootClientConnection();
        if (!bindService(context, conn)) {
            return null;
        }
        args[0] = conn;
        return conn.await(5000);
    }

    public static void disconnectRoot(Context context, Object[] args) {
        if (args[0] instanceof ServiceConnection) {
            unbindService(context, (ServiceConnection) args[0]);
            args[0] = null;
        }
    }

    /** Exit code of command args run as root, or -1 without a client or when the call fails. */
    public static int runCommand(IRootClient client, String command, List args, List env, long timeout) {
        try {
            return client == null ? -1 : client.exec(command, args, env, timeout);
        } catch (RemoteException e) {
            return -1;
        }
    }
}
