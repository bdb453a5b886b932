/*
 * Click listener that dismisses the PadDialog it was built with and does nothing else.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;

public class DialogDismissListener2 implements android.view.View.OnClickListener {

	final NetMgrSettings settings;
	final PadDialog dialog;

	public DialogDismissListener2(NetMgrSettings _this, PadDialog dig) {
		this.settings = _this;
		this.dialog = dig;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
