/*
 * Runnable that shows the soft keyboard for the quota input, or hides it using the input's window
 * token.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;

public class SoftInputToggler implements Runnable {

    final NetMgrQuotaRegister register;
    /**
     * Fixed at construction: true shows the keyboard, false hides it.
     */
    final boolean show;

    public SoftInputToggler(NetMgrQuotaRegister _this, boolean flag) {
        register = _this;
        show = flag;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) NetMgrQuotaRegister.getContext(register).getSystemService("input_method");
        if (show) {
            imm.showSoftInput(NetMgrQuotaRegister.getQuotaInput(register), 0);
        } else {
            imm.hideSoftInputFromWindow(NetMgrQuotaRegister.getQuotaInput(register).getWindowToken(), 0);
        }
    }
}
