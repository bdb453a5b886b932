/*
 * Initialises a FirewallRuleManager once, on its worker thread. It loads the saved package lists
 * and connects the root service, installing the iptables chains only if root is available. It then
 * reads traffic data and builds the app list. In background mode it ends by reporting onInitDone
 * to the listener.
 */
package unnamed;

class FirewallInitTask implements Runnable {
	final FirewallRuleManager manager;

	FirewallInitTask(FirewallRuleManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!manager.initializing) {
			manager.initializing = true;

			manager.loadRules();

			// 连接 root 服务
			boolean rootAvailable = false;
			try {
				manager.rootClient = ShellExecutor.connectRoot(manager.context,
						manager.rootArgs);
				rootAvailable = manager.rootClient.isAvailable();
			} catch (Exception e) {
				// A failed connection leaves the chains untouched, and enabled keeps its earlier
				// value.
				rootAvailable = false;
			}
			if (rootAvailable) {
				manager.enabled = manager.applyRules(manager.rootClient);
			}

			manager.loadTraffic();
			// This must follow loadTraffic and loadRules, because it reads trafficMap and matches
			// packages against the loaded lists.
			manager.loadApps();
			
			AppBootstrap.versionChecked = true;
			manager.initializing = false;

			if (manager.background && manager.listener != null) {
				manager.listener.onInitDone();
			}
		}

	}
}
