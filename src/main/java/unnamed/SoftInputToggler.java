package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;

/**
 * Runnable that toggles the soft keyboard for the quota screen.
 */
public class SoftInputToggler implements Runnable {

    final NetMgrQuotaRegister register;
    final boolean show;

    public SoftInputToggler(NetMgrQuotaRegister _this, boolean flag) {
        register = _this;
        show = flag;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) NetMgrQuotaRegister.getContext(register).getSystemService("input_method");
        // toggleSoftInput flips the keyboard's current state, so the result depends on whether it
        // is showing now.
        if (show) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
