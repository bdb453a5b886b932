/*
 * Writes the mobile and Wi-Fi package sets to the fw_m and fw_w files, copying each set into a
 * list first. A set that is still null, before loadRules has run, is skipped and its file is left
 * as it was.
 */
package unnamed;

import java.util.ArrayList;

class FirewallSaveTask implements Runnable {
	final FirewallRuleManager manager;
	
	FirewallSaveTask(FirewallRuleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.allowedMobileNames != null) {
			FileUtils.saveList(manager.context, "fw_m", new ArrayList(manager.allowedMobileNames));
		}
		if (manager.allowedWifiNames != null) {
			FileUtils.saveList(manager.context, "fw_w", new ArrayList(manager.allowedWifiNames));
		}

	}
}
