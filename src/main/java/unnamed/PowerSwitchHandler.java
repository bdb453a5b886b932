/*
 * Applies switch and battery updates to one PowerSwitchInfo on this Handler's thread: a message's
 * what selects which static PowerSwitchInfo update runs, and its obj or arg1 carries the new
 * value.
 */
package unnamed;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.BtStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.NetworkStatus;
import com.qihoo360.mobilesafe.lib.battery.Monitor.Carrier.WifiStatus;
import com.qihoo360.mobilesafe.power.PowerSwitchInfo;

public class PowerSwitchHandler extends Handler {

    final PowerSwitchInfo info;

    /**
     * Uses the no-argument Handler constructor, so it must be built on a thread with a Looper, and
     * messages are handled there.
     */
    public PowerSwitchHandler(PowerSwitchInfo info) {
        this.info = info;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 0 to 11 and 21 are handled; any other only reaches the base handler. Codes 4, 5, 7
        // and 8 unbox a Boolean obj, so a null obj throws there; 3, 9, 10, 11 and 21 read arg1.
        switch (msg.what) {
            case 0:
                PowerSwitchInfo.updateWifi(info, (WifiStatus) msg.obj);
                break;
            case 1:
                PowerSwitchInfo.updateNetwork(info, (NetworkStatus) msg.obj);
                break;
            case 2:
                PowerSwitchInfo.updateNetworkState(info, (NetworkInfo.State) msg.obj);
                break;
            case 3:
                PowerSwitchInfo.updateSignalStrength(info, msg.arg1);
                break;
            case 4:
                PowerSwitchInfo.updateGps(info, ((Boolean) msg.obj).booleanValue());
                break;
            case 5:
                PowerSwitchInfo.updateSync(info, ((Boolean) msg.obj).booleanValue());
                break;
            case 6:
                PowerSwitchInfo.updateBluetooth(info, (BtStatus) msg.obj);
                break;
            case 7:
                PowerSwitchInfo.updateAirplaneMode(info, ((Boolean) msg.obj).booleanValue());
                break;
            case 8:
                PowerSwitchInfo.updateVibrate(info, ((Boolean) msg.obj).booleanValue());
                break;
            case 9:
                PowerSwitchInfo.updateRingerMode(info, msg.arg1);
                break;
            case 10:
                PowerSwitchInfo.updateBrightness(info, msg.arg1);
                break;
            case 11:
                PowerSwitchInfo.updateScreenTimeout(info, msg.arg1);
                break;
            case 21:
                PowerSwitchInfo.updateBatteryLevel(info, msg.arg1);
                break;
        }
        super.handleMessage(msg);
    }
}
