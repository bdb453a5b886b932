/*
 * Connects clear progress to the screen's progress dialog. App progress updates the dialog's max,
 * position and message while it is shown. A memory update dismisses a shown dialog and drops the
 * screen's reference to it. Memory progress only posts message 6 to the screen's handler.
 */
package unnamed;

import com.qihoo360.mobilesafe.sysclear.SysClearProcessList;

public class ProgressDialogCallback implements ClearListener {
	
	final SysClearProcessList processList;

	public ProgressDialogCallback(SysClearProcessList param) {
		super();
		this.processList = param;
	}
	
	@Override
	public void onAppCleared(String name, int progress, int max) {
	}
	
	@Override
	public void onMemoryUpdated(int first, int second) {
		// A dialog that exists but is not showing keeps its reference.
		if (SysClearProcessList.getProgressDialog(this.processList) != null && SysClearProcessList.getProgressDialog(this.processList).isShowing()) {
			SysClearProcessList.getProgressDialog(this.processList).dismiss();
			SysClearProcessList.setProgressDialog(this.processList, null);
		}
	}

	@Override
	public void onMemoryProgress(int first, int second) {
		SysClearProcessList.getHandler(this.processList).sendEmptyMessage(6);
	}

	@Override
	public void onAppProgress(String name, int progress, int max) {
		if ((SysClearProcessList.getProgressDialog(this.processList) != null) && (SysClearProcessList.getProgressDialog(this.processList).isShowing())) {
			// max is set before progress, so a position above the old maximum, e.g. 30 with an old
			// max of 20, is not clamped.
			SysClearProcessList.getProgressDialog(this.processList).setMax(max);
			SysClearProcessList.getProgressDialog(this.processList).setProgress(progress);
			SysClearProcessList.getProgressDialog(this.processList).setMessage(name);
		}
	}
}
