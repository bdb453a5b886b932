/*
 * Callbacks a FirewallRuleManager makes from its worker thread: the end of init in background
 * mode, the built app list with its counts, and the result of each per-uid rule change.
 */
package unnamed;

import java.util.List;

/**
 * 防火墙规则回调监听接口
 */
public interface FirewallListener {

	public void onInitDone();
	
	public void onAppsLoaded(boolean enabled, boolean stopped, List apps, int numMobileEnabled, int numWifiEnabled, boolean trafficLoaded);
	
	// action 为 0 表示删除规则，1 表示添加规则
	public void onRuleChanged(boolean mobile, int action, int uid, boolean success);

}
