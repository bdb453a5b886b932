/*
 * Routes each incoming command packet to one of five handlers and fans session start, session end
 * and shutdown out to all of them. The handlers are created once per dispatcher, and the server
 * gives the same dispatcher to every session, so handler state is shared across connections. The
 * command is the text before the first colon of the payload. Failures become an error text reply
 * instead of propagating to the session loop.
 */
package unnamed;

import android.content.Context;

public class CmdDispatcher {

	private static final String TAG = CmdDispatcher.class.getSimpleName();
	private final Context context;

	/**
	 * 指令处理器
	 */
	private final VersionCmdHandler keyHandler;
	private final ExamHandler proxyHandler;
	private final ClearCmdHandler powerHandler;
	private final RootAppCommandHandler batteryHandler;
	private final SecurityCmdHandler appHandler;

	/**
	 * @param context
	 */
	public CmdDispatcher(Context context) {
		this.context = context;
		this.keyHandler = new VersionCmdHandler(this.context);
		this.proxyHandler = new ExamHandler(this.context);
		this.powerHandler = new ClearCmdHandler(this.context);
		this.batteryHandler = new RootAppCommandHandler(this.context);
		this.appHandler = new SecurityCmdHandler(this.context);
	}

	/**
	 * 连接建立
	 */
	public void
	onSessionStart(PduSession session
	) {
		// Handlers are notified in the same fixed order each time; the session object itself is
		// not passed on to them.
		keyHandler.onSessionStart();
		proxyHandler.onSessionStart();
		powerHandler.onSessionStart();
		batteryHandler.onSessionStart();
		appHandler.onSessionStart();
	}

	/**
	 * 指令分发
	 */
	public Pdu
	dispatch(Pdu pdu, PduSession session
	) {
		// Handlers are asked in a fixed order, and the first whose check accepts the command
		// handles it, so a command two handlers accept goes to the earlier one.
		Pdu res;
		try {
			String cmd = pdu.getCommand();

			if (keyHandler.isVersionCmd(cmd
			)) {
				res = keyHandler.handleVersionCmd(pdu, session);
			}
			else if (proxyHandler.canHandle(cmd)) {
				res = proxyHandler.handle(pdu, session);
			}
			else if (powerHandler.isClearCommand(cmd)) {
				res = this.powerHandler.dispatch(pdu, session);
			}
			else if (this.batteryHandler.isSupported(cmd)) {
				res = this.batteryHandler.execute(pdu, session);
			}
			else if (appHandler.isSecurityCmd(cmd
			)) {
				res = appHandler.handleSecurityCmd(pdu, session);
			}
			else {
				// Unmatched commands throw here so they take the same error reply path as handler
				// failures.
				throw new UnsupportedOperationException("This cmd not be supported");
			}
		}
		catch (Throwable e) {
			// Any Throwable becomes a reply such as "ERR_FAILED:This cmd not be supported", so the
			// session still answers and keeps reading.
			FileUtils.log(TAG, "ERROR on handel pdu", e);
			res = new TextPdu("ERR_FAILED:" + e.getMessage());
		}
		return res;
	}

	/**
	 * 断开连接
	 */
	public void
	onSessionEnd(PduSession session
	) {

		keyHandler.onSessionEnd();
		proxyHandler.onSessionEnd();
		powerHandler.onSessionEnd();
		batteryHandler.onSessionEnd(); //清理
		appHandler.onSessionEnd();
	}

	/**
	 * 程序关闭停用
	 */
	public void shutdown
			() {

		// Invoked from the server's stopServer after the accept thread has stopped or the wait has
		// timed out.
		keyHandler.release();
		this.proxyHandler.release();

		powerHandler.release();
		this.batteryHandler.release();
		appHandler.release();
	}

}
