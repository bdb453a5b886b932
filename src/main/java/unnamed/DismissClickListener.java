/*
 * Click listener that dismisses the dialog given at construction whenever any view it is attached
 * to is clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.power.PowerSwitchInfo;

public class DismissClickListener implements View.OnClickListener {
	final PowerSwitchInfo info;
	final PadDialog dialog;

	public DismissClickListener(PowerSwitchInfo info, PadDialog dialog) {
		this.info = info;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
