/*
 * Maps message codes sent to the process list screen onto its static handlers (3 clear start, 4
 * clear finish, 5 refresh, 6 clear stopped) and ignores other codes. The default Handler
 * constructor binds it to the looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.sysclear.SysClearProcessList;

public class ProcessListHandler extends Handler {
	
	final SysClearProcessList processList;

	public ProcessListHandler(SysClearProcessList param) {
		super();
		this.processList = param;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			SysClearProcessList.handleClearStart(this.processList);
			break;
		case 4:
			SysClearProcessList.handleClearFinish(this.processList);
			break;
		case 5:
			SysClearProcessList.handleRefresh(this.processList);
			break;
		case 6:
			SysClearProcessList.handleClearStopped(this.processList);
			break;
		default:
			break;
		}
	}
}
