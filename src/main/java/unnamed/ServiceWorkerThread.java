/*
 * Worker thread with its own Looper that first runs the owner's initial loading, then serves
 * messages handled by WorkerHandler. Each send method queues one message code and does nothing
 * until run has created the handler. Messages queued during loading wait until Looper.loop starts,
 * after state bit 0x1 is cleared.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class ServiceWorkerThread extends Thread {
	
	final CleanActions owner;
	/**
	 * volatile so the handler assigned in run is seen by callers on other threads.
	 */
	private volatile Handler handler;
	
	public ServiceWorkerThread(CleanActions param, String name) {
		super(name);
		this.owner = param;
		this.handler = null;
	}
	
	/**
	 * Message 2 makes WorkerHandler quit this looper, which ends run.
	 */
	public void sendUpdate() {
		if (this.handler != null) {
			this.handler.sendEmptyMessage(2);
		}
	}
	
	public void sendGarbageList(List list, boolean flag) {
		if (this.handler != null) {
			Message message = this.handler.obtainMessage(8);
			message.arg1 = (flag ? 1 : 0);
			message.obj = list;
			message.sendToTarget();
		}
	}
	
	public void sendRescan() {
		if (this.handler != null)
			this.handler.sendEmptyMessage(3);
	}
	
	public void sendDelayedRefresh(long delay) {
		if (this.handler != null)
			this.handler.sendEmptyMessageDelayed(4, delay);
	}
	
	public void requestScanComplete() {
		if (this.handler != null)
			this.handler.sendEmptyMessage(4);
	}
	
	public void sendCancel() {
		if (this.handler != null)
			this.handler.sendEmptyMessage(6);
	}
	
	/**
	 * Unlike the other methods, this calls the process manager directly on the caller's thread
	 * instead of queuing.
	 */
	public void finishScanner() {
		if (this.owner.processManager != null)
			this.owner.processManager.finish();
	}
	
	public void sendProcessState(boolean processInfo, boolean garbageInfo) {
		
		int i = 0;
		int j = 0;
		
		if (this.handler != null) {
			Message message = this.handler.obtainMessage(7);
			
			if (processInfo) {
				i = 1;
			}
			message.arg1 = i;
			if (garbageInfo) {
				j = 1;
			}
			message.arg2 =j;
			message.sendToTarget();
		}
	}
	
	public void sendScanRequest(boolean processInfo, boolean garbageInfo, int maxCount, long delay) {
		
		if (this.handler != null) {
			
			Message message = this.handler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putBoolean("PROCESS_INFO", processInfo);
			data.putBoolean("GARBAGE_INFO", garbageInfo);
			data.putInt("GARBAGE_MAX_COUNT", maxCount);
			message.setData(data);
			
			// delay is in milliseconds; 0 queues the request at once.
			this.handler.sendMessageDelayed(message, delay);
		}
	}

	@Override
	public void run() {
		Looper.prepare();

		// Created before loading so the send methods already work, but their messages only run
		// once the loop starts.
		this.handler = new WorkerHandler(this);
		// state bit 1 marks the initial loading
		CleanActions actions = this.owner;
		actions.state = (actions.state | 0x1);
		CleanActions.loadGarbage(this.owner, this.owner.refreshMode);
		CleanActions.preload(this.owner, this.owner.refreshMode);
		this.owner.loadProcesses(this.owner.refreshMode);
		// Filled only after every loading step above has finished.
		this.owner.pending = this.owner.collectAllItems();
		CleanActions current = this.owner;
		current.state = (current.state & 0xFFFFFFFE);

		Looper.loop();
	}

}
