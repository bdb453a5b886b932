/*
 * Holds one launchable app for the firewall list. It carries the package, uid and icon, a policy
 * per network, the label and sort key built by FirewallRuleManager.loadApps, and the app's mobile,
 * Wi-Fi and total byte counts.
 */
package unnamed;

/**
 * 防火墙应用列表项
 */
public class AppRuleInfo {

    public String packageName;
    
    public int uid;
    
    public int icon;
    
    /**
     * 0 when the package is in the saved mobile list, whose uids get a reject rule, and 1
     * otherwise; compareApps puts 0 first. wifiPolicy follows the same rule for the Wi-Fi list.
     */
    public int mobilePolicy;
    
    public int wifiPolicy;
    
    public CharSequence label;
    
    public String sortKey;

    public double mobileBytes;
    
    public double wifiBytes;
    
    public double totalBytes;

    public AppRuleInfo(String packageName, int uid, int icon, int mobilePolicy, int wifiPolicy) {
        this.packageName = packageName;
        this.uid = uid;
        this.icon = icon;
        this.mobilePolicy = mobilePolicy;
        this.wifiPolicy = wifiPolicy;
    }
    
}
