/*
 * Timer job that starts the firewall for the service. If root is available, it installs a new
 * FirewallRuleManager and starts it in background mode. Otherwise it clears the service's manager
 * and registers the service's listener, so the start can happen later.
 */
package unnamed;

import com.qihoo360.mobilesafe.nettraffic.firewall.FirewallService;

import java.util.TimerTask;

/**
 * 接着启动防火墙的定时任务调度
 */
public class FirewallTimerTask extends TimerTask {
	final FirewallService service;

    public FirewallTimerTask(FirewallService service) {
		super();
		this.service = service;
	}

	@Override
    public void run() {
        if (ShellExecutor.isRootAvailable(service.getApplicationContext()) == true) {
            FirewallService.setFirewallManager(service, new FirewallRuleManager(FirewallService.getAppContext(service), service));
            FirewallService.getFirewallManager(service).startWorker(true);
        }
        else {
            FirewallService.setFirewallManager(service, null);
            FirewallService.registerListenerFor(service);
        }
    }

}
