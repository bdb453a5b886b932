/*
 * Forwards connection state to the app-center service. dispatchState defers the write to the given
 * Handler's thread, while resetState sets it false immediately on the caller's thread.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.service.AppCenterService;

public class HandlerStateListener implements FirewallStateListener {
	final AppCenterService service;
	final Handler handler;

	public HandlerStateListener(AppCenterService service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

	@Override
	public void dispatchState(boolean connected) {
		handler.post(new HandlerStateRunnable(this, connected));
	}

	@Override
	public void resetState() {
		AppCenterService.setConnected(service, false);
	}
}
