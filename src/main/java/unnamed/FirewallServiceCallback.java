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
    public void onStop() {
        service.stopSelf();
    }

    @Override
    public void onStateChanged(boolean rootAvailuable) {
        if (rootAvailuable) {
            FirewallService.setFirewallManager(service, new FirewallRuleManager(FirewallService.getAppContext(service), service));
            FirewallService.getFirewallManager(service).startWorker(true);
        } else {
            service.stopSelf();
        }
    }

}
