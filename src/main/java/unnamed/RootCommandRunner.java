package unnamed;

import com.qihoo360.mobilesafe.support.root.IRootClient;

/**
 * The RootCallback a service keeps for its lifetime; its root connection attaches the client.
 */
public class RootCommandRunner extends RootCallback {

    public void attachClient(IRootClient rootClient) {
        setRootClient(rootClient);
    }
}
