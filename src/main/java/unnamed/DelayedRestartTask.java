/*
 * Runnable that StopTrafficListener posts two seconds after a reset; it calls
 * NetMgrSettings.afterReset on that listener's settings.
 */
package unnamed;

import com.qihoo360.mobilesafe.netmgr.NetMgrSettings;

class DelayedRestartTask implements Runnable {

	final StopTrafficListener owner;

	DelayedRestartTask(StopTrafficListener _this) {
		this.owner = _this;
	}

	@Override
	public void run() {
		NetMgrSettings.afterReset(owner.settings);
	}
}
