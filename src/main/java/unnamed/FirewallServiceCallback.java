/*
 * Reacts to the root state reported for the firewall service. With root, it gives the service a
 * new FirewallRuleManager, with the service as its listener, and starts its worker in background
 * mode. Without root, or on reset, the service stops itself.
 */
package unnamed;

import com.qihoo360.mobilesafe.nettraffic.firewall.FirewallService;

/**
 * 对防火墙启动必备服务的监听
 */
public class FirewallServiceCallback implements FirewallStateListener {
    final FirewallService service;

    public FirewallServiceCallback(FirewallService service) {
        this.service = service;
    }

    @Override
    public void resetState() {
        service.stopSelf();
    }

    @Override
    public void dispatchState(boolean rootAvailuable) {
        if (rootAvailuable) {
            FirewallService.setFirewallManager(service, new FirewallRuleManager(FirewallService.getAppContext(service), service));
            FirewallService.getFirewallManager(service).startWorker(true);
        } else {
            service.stopSelf();
        }
    }

}
