package unnamed;

import java.util.List;

/**
 * Runs shell commands as root through the root daemon.
 */
public class ShellExecutor {

    /** Exit code of command args, or -1 when the daemon is not connected or the call fails. */
    public static int execute(RootCallback callback, String command, List<String> args, long timeout) {
        return callback == null ? -1 : callback.exec(command, args, null, timeout);
    }
}
