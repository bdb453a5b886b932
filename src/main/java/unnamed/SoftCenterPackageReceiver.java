package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

/**
 * A package was added, changed, replaced or removed: each page's helper asks the service again for
 * the states of its items, so the install buttons follow.
 */
public class SoftCenterPackageReceiver extends BroadcastReceiver {

	final SoftCenter softCenter;

	public SoftCenterPackageReceiver(SoftCenter center) {
		this.softCenter = center;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SoftCenter.getManager(this.softCenter) != null) {
			SoftCenter.getManager(this.softCenter).sendKeyList();
		}
		if (SoftCenter.getRecommendHelper(this.softCenter) != null) {
			SoftCenter.getRecommendHelper(this.softCenter).sendNameList();
		}
		if (SoftCenter.getUpgradeHelper(this.softCenter) != null) {
			SoftCenter.getUpgradeHelper(this.softCenter).refreshIds();
		}
		if (SoftCenter.getCategoryHelper(this.softCenter) != null) {
			SoftCenter.getCategoryHelper(this.softCenter).refreshIds();
		}
	}
}
