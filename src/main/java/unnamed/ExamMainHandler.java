/*
 * Routes messages to the exam screen it holds: code 0 shows the result, and code 1 starts a
 * CheckScheduler thread from the screen's services and sets the checking title.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.exam.ExamMain;
import com.qihoo360.mobilesafe_mobilepad.R;

public class ExamMainHandler extends Handler {
	
	final ExamMain owner;
	
	public ExamMainHandler(ExamMain owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what value matches no case and does nothing.
		switch (msg.what) {
		case 0:
			owner.showResult();
			break;
		case 1:
			CheckScheduler scheduler = new CheckScheduler(owner.context, owner.autoScan, owner.cacheService,
					owner.engineService, owner.cloudInfo, owner);
			scheduler.startThread();
			owner.changeBigTitle(owner.context.getString(R.string.exam_big_title_checking));
			break;
		}
	}
	
}
