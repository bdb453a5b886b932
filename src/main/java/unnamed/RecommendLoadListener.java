package unnamed;

import com.qihoo360.mobilesafe.netmgr.NetMgrSpeed;

import java.util.ArrayList;

/**
 * Takes the recommended apps that RecommendLoadThread loads for the speed screen: the apps of the
 * last list at once, then the fresh list; a failed load leaves what is shown. It stops once the
 * screen is closed.
 */
public class RecommendLoadListener implements RecommendListener {

    final NetMgrSpeed speed;

    public RecommendLoadListener(NetMgrSpeed speed) {
        this.speed = speed;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(int code, ArrayList apps) {
        if (code == 0)
            NetMgrSpeed.setRecommended(speed, apps);
    }

    @Override
    public void onCacheLoaded(ArrayList apps) {
        NetMgrSpeed.setRecommended(speed, apps);
    }

    @Override
    public boolean isCancelled() {
        return NetMgrSpeed.isDestroyed(speed);
    }
}
