/*
 * Limits the quota field to six digits with no leading zero and passes each edit to the register's
 * quota. onTextChanged places the parse between beforeQuotaChange and afterQuotaChange and stores
 * -1 for an empty field. afterTextChanged then trims the text and moves the cursor to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;

public class QuotaTextWatcher implements TextWatcher {

    final NetMgrQuotaRegister register;

    public QuotaTextWatcher(NetMgrQuotaRegister _this) {
        this.register = _this;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        if (s.length() < 1) {
            return;
        } else {
            char c = s.charAt(0);
            // Each delete runs this watcher again on the shorter text, so leading zeros are
            // removed one per pass: "007" becomes "07" and then "7".
            if (c == '0') {
                s.delete(0, 1);
                return;
            }
            if (len > 6) {
                // "1234567" becomes "123456", which also runs the watcher again.
                s.delete(6, len);
            }
            int len1 = NetMgrQuotaRegister.getQuotaInput(register).getText().length();
            // The cursor goes to the end because the deletions above can leave it past the new
            // text or mid-number.
            NetMgrQuotaRegister.getQuotaInput(register).setSelection(len1);
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        NetMgrQuotaRegister.beforeQuotaChange(register);
        if (!TextUtils.isEmpty(s)) {
            // Only the first six digits are read; afterTextChanged trims the rest and calls back.
            int quota = Integer.valueOf(s.subSequence(0, Math.min(6, s.length())).toString()).intValue();
            NetMgrQuotaRegister.setQuota(register, quota);
        } else {
            NetMgrQuotaRegister.setQuota(register, -1);
        }
        NetMgrQuotaRegister.afterQuotaChange(register);
    }
}
