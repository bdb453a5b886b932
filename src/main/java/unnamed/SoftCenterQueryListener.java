/*
 * Forwards outcomes the same way as CenterQueryListener, but reaches the SoftCenter through the
 * page listener that installs it on the page 1 data manager: errors post 549 with the error text,
 * completion posts 550, progress is ignored.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

class SoftCenterQueryListener implements SoftCenterListener {

    final SoftCenterPageListener listener;
    SoftCenterQueryListener(SoftCenterPageListener centerPageListener) {
        this.listener = centerPageListener;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(String error) {
        DeviceInfoUtil.sendDelayedMessage(SoftCenter.getMainHandler(this.listener.softCenter), 549, -1, -1, error, 0);
    }

    @Override
    public void onComplete() {
        DeviceInfoUtil.sendDelayedMessage(SoftCenter.getMainHandler(this.listener.softCenter), 550, -1, -1, null, 300);
    }
}
