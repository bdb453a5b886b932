/*
 * Click handler that only dismisses the given dialog, with no preference change and no lock
 * notification.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.exam.ExamMain;

public class DismissListener2 implements View.OnClickListener {
	
	final ExamMain owner;
	final PadDialog dialog;
	
	public DismissListener2(ExamMain owner, PadDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
