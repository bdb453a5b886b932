/*
 * Holds the connected value captured when posted and writes it to the owner's app-center service
 * when the handler runs it.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.AppCenterService;

class HandlerStateRunnable implements Runnable {
	final HandlerStateListener owner;
	final boolean connected;

	HandlerStateRunnable(final HandlerStateListener owner, boolean connected) {
		this.owner = owner;
		this.connected = connected;
	}

	@Override
	public void run() {
		AppCenterService.setConnected(owner.service, connected);
	}
}
