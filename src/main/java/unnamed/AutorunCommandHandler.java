/*
 * Runs queued root shell commands in order on the given looper, keeps the manager's pending enable
 * and disable counts, and tears the queue down once shutdown is requested and both message kinds
 * are drained.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AutorunCommandHandler extends Handler {
	
	final AutorunManager manager;
	private boolean running = true;

	AutorunCommandHandler( AutorunManager manager, Looper looper ) {
		super( looper );
		this.manager = manager;
	}
	
	/**
	 * Acts at most once: it clears the shared singleton so the next getInstance builds a new
	 * manager, then stops the looper thread and unbinds the root service.
	 */
	final void quitIfIdle() {
		if( this.running ) {
			this.running = false;
			AutorunManager.instance = null;
			getLooper().quit();
			ShellExecutor.unbindService( this.manager.context, this.manager.connection );
		}
	}
	
	@Override
	public void handleMessage( Message msg ) {
		switch( msg.what ) {
		case 0:
			manager.runShellCommand( (String)msg.obj );
			manager.enableCount--;
			if( manager.shutdownRequested && !hasMessages(0) && !hasMessages(1) ) {
				quitIfIdle();
			}
			break;
		case 1:
			manager.runShellCommand( (String)msg.obj );
			manager.disableCount--;
			if( manager.shutdownRequested && !hasMessages(0) && !hasMessages(1) ) {
				quitIfIdle();
			}
			break;
		default:
			super.handleMessage( msg );
		}
	}
}
