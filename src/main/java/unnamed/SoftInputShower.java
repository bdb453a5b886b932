/*
 * Runnable that forces the soft keyboard for the quota input's application window, then toggles it
 * with no show flags and HIDE_NOT_ALWAYS as the hide flags.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;

public class SoftInputShower implements Runnable {

    final NetMgrQuotaRegister register;

    public SoftInputShower(NetMgrQuotaRegister _this) {
        register = _this;
    }

    @Override
    public void run() {
        // The service is looked up by its string name, the same value as
        // Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) NetMgrQuotaRegister.getContext(register).getSystemService("input_method");
        imm.showSoftInputFromInputMethod(NetMgrQuotaRegister.getQuotaInput(register).getApplicationWindowToken(), InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
