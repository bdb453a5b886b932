package unnamed;

import android.content.Context;

/** A command handler that CmdDispatcher hands the whole request to through dispatch. */
public class AppCommandHandler extends BaseCmdHandler {

    public AppCommandHandler(Context context) {
        super(context);
    }

    public Pdu dispatch(Pdu pdu, PduSession session) {
        return handle(pdu, session);
    }
}
