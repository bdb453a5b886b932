package unnamed;

import android.os.RemoteException;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.util.List;

/**
 * Holds the root daemon's client once its service is connected; ShellExecutor runs commands
 * through it.
 */
public class RootCallback {
    private IRootClient rootClient;

    public void setRootClient(IRootClient rootClient) {
        this.rootClient = rootClient;
    }

    /** The daemon is connected and holds root. */
    public boolean checkRoot() {
        try {
            return rootClient != null && rootClient.isAvailable();
        } catch (RemoteException e) {
            return false;
        }
    }

    int exec(String command, List<String> args, List<String> env, long timeout) {
        if (rootClient == null) {
            return -1;
        }
        try {
            return rootClient.exec(command, args, env, timeout);
        } catch (RemoteException e) {
            return -1;
        }
    }
}
