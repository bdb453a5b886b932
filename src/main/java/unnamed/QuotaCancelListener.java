/*
 * Cancel button for the quota dialog: dismisses the dialog, then finishes the NetMgrQuotaRegister
 * without saving a quota.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;

public class QuotaCancelListener implements android.view.View.OnClickListener {

    final NetMgrQuotaRegister register;
    final PadDialog dialog;

    public QuotaCancelListener(NetMgrQuotaRegister _this, PadDialog dig) {
        register = _this;
        dialog = dig;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        register.finish();
    }
}
