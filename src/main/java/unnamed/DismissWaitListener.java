/*
 * Dismisses the dialog and then wakes one thread waiting on the shared lock, like
 * ConfirmClickListener3 but without saving a preference.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.exam.ExamMain;

public class DismissWaitListener implements View.OnClickListener {
	
	final ExamMain owner;
	final PadDialog dialog;
	final Object lock;
	
	public DismissWaitListener(ExamMain owner, PadDialog dialog, Object lock) {
		this.owner = owner;
		this.dialog = dialog;
		this.lock = lock;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		synchronized (lock) {
			lock.notify();
		}
	}

}
