/*
 * Handler for NetMgrMain messages. Message 301 registers the update receiver with the local
 * broadcast manager, and 101 runs NetMgrMain operation 101, which UpdateUiReceiver also runs on
 * each update broadcast.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.qihoo360.mobilesafe.netmgr.NetMgrMain;

public class MainHandler extends Handler {

    final NetMgrMain main;

    /**
     * The implicit Handler() super call binds this handler to the Looper of the constructing
     * thread.
     */
    private MainHandler(NetMgrMain _this) {
        main = _this;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 301: {
                // The manager is stored on first registration, so a repeated 301 does not register
                // the receiver twice.
                if (NetMgrMain.getBroadcastManager(main) == null) {
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(NetMgrMain.getContext(main));
                    NetMgrMain.setBroadcastManager(main, manager);
                    manager.registerReceiver(NetMgrMain.getUpdateReceiver(main), new IntentFilter("com.qihoo360.nettraffic.update_ui"));
                }
                break;
            }

            case 101: {
                NetMgrMain.performOperation(main, 101);
                break;
            }
        }

    }

    /**
     * The receiver argument is ignored and only selects this public constructor.
     */
    public MainHandler(NetMgrMain nettraffic, UpdateUiReceiver r) {
        this(nettraffic);
    }
}
