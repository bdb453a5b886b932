/*
 * Confirm button for the quota dialog: dismisses it, parses the quota input as an int, saves it as
 * the monthly quota and finishes the register.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;

public class QuotaConfirmListener implements android.view.View.OnClickListener {

    final NetMgrQuotaRegister register;
    final PadDialog dialog;

    public QuotaConfirmListener(NetMgrQuotaRegister _this, PadDialog dig) {
        register = _this;
        dialog = dig;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Empty or non-numeric text throws NumberFormatException here, after the dismiss and
        // before the save and finish.
        int quota = Integer.valueOf(NetMgrQuotaRegister.getQuotaInput(register).getText().toString()).intValue();
        NetmgrPrefs.setMonthQuota(NetMgrQuotaRegister.getContext(register), quota);
        register.finish();
    }
}
