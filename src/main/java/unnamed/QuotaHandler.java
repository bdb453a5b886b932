/*
 * Handler for NetMgrQuotaRegister: message 102 asks the register to show the soft keyboard, and
 * other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.netmgr.NetMgrQuotaRegister;

public class QuotaHandler extends Handler {

    final NetMgrQuotaRegister register;

    /**
     * The implicit Handler() super call binds to the constructing thread's Looper.
     */
    private QuotaHandler(NetMgrQuotaRegister _this) {
        this.register = _this;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 102: {
                NetMgrQuotaRegister.showSoftInput(register);
                break;
            }
        }
    }

    /**
     * The SoftInputToggler argument is ignored and only selects this public constructor.
     */
    public QuotaHandler(NetMgrQuotaRegister nettraffic, SoftInputToggler o)
    {
        this(nettraffic);
    }
}
