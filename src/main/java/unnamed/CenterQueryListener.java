/*
 * Forwards loader outcomes to the SoftCenter's main handler through
 * DeviceInfoUtil.sendDelayedMessage: an error sends message 549 with the error text, completion
 * sends message 550 with no payload, and progress updates are ignored.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

public class CenterQueryListener implements SoftCenterListener {


    final SoftCenter softCenter;

    public CenterQueryListener(SoftCenter param) {
        this.softCenter = param;
    }

    @Override
    public void onProgress(int paramInt) {
    }

    @Override
    public void onError(String paramString)
    {
        DeviceInfoUtil.sendDelayedMessage(SoftCenter.getMainHandler(this.softCenter), 549, -1, -1, paramString, 0);
    }

    @Override
    public void onComplete() {
        DeviceInfoUtil.sendDelayedMessage(SoftCenter.getMainHandler(this.softCenter), 550, -1, -1, null, 300);
    }
}
