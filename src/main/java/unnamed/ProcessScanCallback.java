/*
 * Bridges clear state events to the process list screen. Start posts message 3 to the screen's
 * handler; finish posts message 4, then refreshes the clear helper, updates its stats and puts its
 * checked count in the summary view.
 */
package unnamed;

import com.qihoo360.mobilesafe.sysclear.SysClearProcessList;

public class ProcessScanCallback implements ClearStateListener {
	
	final SysClearProcessList processList;

	public ProcessScanCallback(SysClearProcessList param) {
		super();
		this.processList = param;
	}
	
	@Override
	public void onStart() {
		SysClearProcessList.getHandler(this.processList).sendEmptyMessage(3);
	}

	@Override
	public void onFinish() {
		SysClearProcessList.getHandler(this.processList).sendEmptyMessage(4);
		// These run right away on the calling thread, while message 4 is handled later on the
		// handler's thread, so this refresh can happen before handleClearFinish.
		SysClearProcessList.getClearHelper(this.processList).refresh();
		SysClearProcessList.getClearHelper(this.processList).updateStats();
		SysClearProcessList.getSummaryView(this.processList).setClearedCount(SysClearProcessList.getClearHelper(this.processList).getCheckedCount());
	}
	
}
