package unnamed;

import android.content.Context;

/**
 * Base of the PC daemon's command handlers: CmdDispatcher asks each whether it takes a command,
 * and tells each when a session starts or ends and when the daemon shuts down.
 */
public class BaseCmdHandler {

    protected Context context;

    public BaseCmdHandler(Context context) {
        this.context = context;
    }

    /** Drops what the handler holds; run when the daemon shuts down. */
    public void init() {
    }

    public boolean canHandle(String cmd) {
        return false;
    }

    public Pdu handle(Pdu pdu, PduSession session) {
        throw new UnsupportedOperationException("This cmd not be supported");
    }

    public void onSessionStart() {
    }

    public void onSessionEnd() {
    }

    public void release() {
        init();
    }
}
