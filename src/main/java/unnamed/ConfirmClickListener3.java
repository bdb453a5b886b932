/*
 * On click, saves auto_cloud_scan as true, dismisses the dialog and wakes one thread waiting on
 * the shared lock.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.exam.ExamMain;

/**
 * 开启并扫描按钮监听器
 */
public class ConfirmClickListener3 implements View.OnClickListener {

	final ExamMain owner;
	final PadDialog dialog;
	final Object lock;
	
	public ConfirmClickListener3(ExamMain owner, PadDialog dialog, Object lock) {
		this.owner = owner;
		this.dialog = dialog;
		this.lock = lock;
	}
	
	@Override
	public void onClick(View v) {
		TrafficPrefs.putBooleanPref(owner.context, "auto_cloud_scan", true);
		dialog.dismiss();
		// notify must be called while holding the lock's monitor, and it wakes only a single
		// waiter.
		synchronized (lock) {
			lock.notify();
		}
	}

}
