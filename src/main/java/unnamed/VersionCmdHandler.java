/*
 * Answers the PC's version and handshake commands. handleVersionCmd matches the command name
 * case-insensitively and returns either the app's own versionCode or a fixed handshake reply, and
 * throws for anything else.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionCmdHandler extends BaseCmdHandler {

    protected static final String TAG = VersionCmdHandler.class.getSimpleName();

    public VersionCmdHandler(Context context) {
        super(context);
    }

    /**
     * Matches case-insensitively, as handleVersionCmd does.
     */
    public boolean isVersionCmd(String cmd) {
        if ("CMD_GET_VERSION".equalsIgnoreCase(cmd) || "CMD_HANDSHAKING".equalsIgnoreCase(cmd)) {
            return true;
        }
        return false;
    }

    public Pdu handleVersionCmd(Pdu req, PduSession sock) throws PackageManager.NameNotFoundException {
        Pdu result = null;

        switch (req.type) {
            case 1:
                String cmd = req.getCommand();
                if ("CMD_GET_VERSION".equalsIgnoreCase(cmd)) {
                    // String literals are interned, so this lock is shared by every instance and
                    // by any code locking the same literal.
                    synchronized ("CMD_GET_VERSION") {
                        result = getVersionResponse();
                    }
                } else if ("CMD_HANDSHAKING".equalsIgnoreCase(cmd)) {
                    synchronized ("CMD_HANDSHAKING") {
                        result = new TextPdu("RET_HANDSHAKING:OK:");
                    }
                } else {
                    throw new UnsupportedOperationException("This cmd not be supported");
                }
                break;
            default:
                // PDU types other than 1, like unknown commands, throw
                // UnsupportedOperationException instead of returning an error reply.
                throw new UnsupportedOperationException("This cmd not be supported");
        }

        return result;
    }

    private Pdu getVersionResponse() throws PackageManager.NameNotFoundException {
        // Looks up this app's own package. A missing package throws NameNotFoundException to the
        // caller, and a null info reports version 0.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        int ver = 0;
        if (info != null) {
            ver = info.versionCode;
        }
        return new TextPdu("RET_VERSION:OK:" + ver);
    }
}
