/*
 * Runs on the worker thread's looper and carries out the work queued by ServiceWorkerThread's send
 * methods, acting on the worker's owner.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class WorkerHandler extends Handler {
	
	final ServiceWorkerThread worker;
	
	WorkerHandler(ServiceWorkerThread param) {
		this.worker = param;
	}
	
	@Override
	public void handleMessage(Message message) {
		
		boolean processInfo = true;
		boolean garbageInfo = true;
		int maxCount = 0;
		
		switch (message.what) {
		case 2:
			// Quitting ends ServiceWorkerThread.run, and messages still queued are discarded.
			Looper.myLooper().quit();
			break;
		case 3:
			// Drops other pending rescans, so a burst of requests collapses into this one.
			removeMessages(3);
			this.worker.owner.refresh(this.worker.owner.refreshMode);
			break;
		case 4:
			removeMessages(4);
			this.worker.owner.refreshProcessMap(this.worker.owner.refreshMode);
			// After the refresh, the sync callback is told that the process user key changed.
			if (this.worker.owner.syncCallback != null) {
				this.worker.owner.syncCallback.notifyConfigChange(0, new String[] { "sysclear.process.user" },
						this.worker.owner.syncConfigId);
			}
			break;
		case 6:
			if (this.worker.owner.processManager != null) {
				this.worker.owner.processManager.cancel();
			}
			break;
		case 7:
			// arg1 and arg2 are 1 or 0 as set by sendProcessState, choosing a process reload, a
			// garbage reload or both; onReady only follows a garbage reload.
			if (message.arg1 == 1) {
				this.worker.owner.loadProcesses(this.worker.owner.refreshMode);
			}
			
			if (message.arg2 == 1) {
				CleanActions.loadGarbage(this.worker.owner, this.worker.owner.refreshMode);
				
				if (this.worker.owner.firewallListener != null) {
					this.worker.owner.firewallListener.onReady();
				}
			}

			break;
		case 8:
			try {
				List list = (List) message.obj;
				// Any positive arg1 means true; exceptions from clear are swallowed.
				boolean option = message.arg1 > 0;
				CleanActions.clear(this.worker.owner, list, option);
			} catch (Exception e) {
			}
			break;
		case 1:
			// ignored while the initial loading is still running
			if ((this.worker.owner.state & 0x1) != 1) {
				Bundle data = message.getData();
				
				if (data != null) {
					
					processInfo = data.getBoolean("PROCESS_INFO", true);
					garbageInfo = data.getBoolean("GARBAGE_INFO", true);
					maxCount = data.getInt("GARBAGE_MAX_COUNT", 0);
				}
				
				CleanActions.scan(this.worker.owner, processInfo, garbageInfo, maxCount);
				removeMessages(1);
			}
			break;
		}
	}
}
