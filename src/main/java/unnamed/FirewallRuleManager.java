/*
 * Blocks network use per app with iptables run through a root shell, separately for mobile and
 * Wi-Fi interfaces. startWorker creates a HandlerThread and posts FirewallInitTask, which runs
 * loadRules, applyRules, loadTraffic and loadApps on it in that order. applyRules routes mobile
 * interfaces to one chain and Wi-Fi interfaces to another; each chain holds one owner-match rule
 * per listed uid, which jumps to a REJECT chain. rejectApp and allowApp change the in-memory
 * package sets, save them on a separate thread and queue the uid rule change to
 * FirewallRuleHandler. stop marks the manager stopped and lets the worker quit once its queue
 * drains.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.io.File;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 防火墙规则。
 * 
 */
public class FirewallRuleManager implements Comparator {
    /**
     * Tried first by runIptables. prepareIptables replaces it with the path PathUtil resolves; if
     * it is null or its run fails, the copy at iptablesPath is used.
     */
    private String iptablesBin = "iptables";

    /**
     * When true, as started by the service, no traffic is read, no list is built and rule results
     * are not reported; only onInitDone is sent.
     */
    boolean background;
    /**
     * Reused for every command; it is cleared and refilled on each runIptables call, and all
     * callers shown run on the worker thread.
     */
    private List cmdArgs = new ArrayList(10);
    Object[] rootArgs = new Object[2];

    /**
     * A trailing + is the iptables interface wildcard; outgoing traffic on these interfaces is
     * sent to the mobile chain.
     */
    private final String[] mobileInterfaces = { "rmnet+", "pdp+", "ppp+", "uwbr+", "wimax+", "vsnet+", "ccmni+", "usb+" };
    /**
     * Outgoing traffic on these interfaces is sent to the Wi-Fi chain.
     */
    private final String[] wifiInterfaces = { "tiwlan+", "wlan+", "eth+", "ra+" };
    private final String chainOutput = "fw_o";
    private final String chainReject = "fw_r";

    /**
     * fw_m and fw_w also name the files holding the saved package lists, used by loadRules,
     * hasSavedRules and FirewallSaveTask.
     */
    private final String chainMobile = "fw_m";
    private final String chainWifi = "fw_w";

    private final String cmdFlush = "-F";
    private final String cmdNewOutput = "-N fw_o";
    private final String cmdNewMobile = "-N fw_m";
    private final String cmdNewWifi = "-N fw_w";
    private final String cmdNewReject = "-N fw_r";
    private final String cmdJumpOutput = "-I OUTPUT -j fw_o";
    private final String cmdRejectRule = "-I fw_r -j REJECT";

    /**
     * Formatted as (interface, chain); for example ("wlan+", "fw_w") gives "-I fw_o -o wlan+ -j
     * fw_w".
     */
    private final String cmdOutputRule = "-I fw_o -o %s -j %s";
    /**
     * Formatted as (chain, uid) and used for both networks; for example ("fw_m", 10050) appends a
     * rule sending that uid's mobile packets to fw_r.
     */
    private final String cmdMobileRule = "-A %s -m owner --uid-owner %d -j " + chainReject;
    /**
     * The same rule with -D, so a removal deletes one matching copy.
     */
    private final String cmdRemoveMobileRule = "-D %s -m owner --uid-owner %d -j " + chainReject;

    final private Collator collator = Collator.getInstance(Locale.ENGLISH);

    /**
     * Package names read from the saved files; their uids are the ones given reject rules. These
     * stay null until loadRules runs.
     */
    Set allowedMobileNames;
    Set allowedWifiNames;
    /**
     * uids counted as having a reject rule. addUid and removeUid queue work only when the set
     * actually changes, so a uid is never queued twice in a row.
     */
    private Set allowedMobileUids;
    private Set allowedWifiUids;
    /**
     * Rebuilt by loadApps, and searched by allowApp and rejectApp for the packages of a uid.
     */
    private List apps;
    private Runnable initTask = new FirewallInitTask(this);

    IRootClient rootClient;
    Context context;
    private String iptablesPath;
    private String mobileDevice;
    private String wifiDevice;
    /**
     * When this is above 0 and the bundled iptables file is missing, prepareIptables requests
     * ownership with mode 755 and fails if that is refused.
     */
    private int ownerUid;

    /**
     * Maps a package name to a Double[] of {mobile, Wi-Fi} bytes read from the traffic database.
     */
    private Map trafficMap;

    private FirewallRuleHandler handler;
    /**
     * Set by stop(); the traffic and app loops check it before each item and end early.
     */
    private boolean stopped;

    boolean initializing;
    /**
     * The result of applyRules, reported in onAppsLoaded; it stays true when root is unavailable.
     */
    boolean enabled;
    FirewallListener listener;
    boolean quitWhenIdle;

    public FirewallRuleManager(Context c, FirewallListener l, int ownerUid) {
        context = c.getApplicationContext();
        stopped = false;
        initializing = false;
        enabled = true;

        listener = l;

        apps = new ArrayList();
        allowedMobileUids = new HashSet();
        allowedWifiUids = new HashSet();

        quitWhenIdle = false;
        this.ownerUid = ownerUid;

        // Optional extra device names; applyRules adds a routing rule for each one that is
        // non-empty.
        mobileDevice = TrafficPrefs.getStringPref(context, "net_dev_mobile");
        wifiDevice = TrafficPrefs.getStringPref(context, "net_dev_wifi");
    }
    
    /**
     * Used by the service; an ownerUid of 0 skips the ownership step in prepareIptables.
     */
    FirewallRuleManager(Context c, FirewallListener l) {
        this(c, l, 0);
        this.ownerUid = 0;
    }

    /**
     * Must run before addUid, removeUid or stop, because those use the handler created here.
     */
    public void startWorker(boolean background) {
        this.background = background;
        HandlerThread workThread = new HandlerThread("FirewallUtil");
        workThread.start();
        handler = new FirewallRuleHandler(this, workThread.getLooper());

        // The init task is the first work on the new looper, so rule changes queued during
        // loadApps run only after the chains exist.
        handler.post(initTask);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareApps((AppRuleInfo) a, (AppRuleInfo) b);
    }

    /**
     * Moves an old-named mobile file to fw_m, then reports whether either list file is non-empty;
     * File.length gives 0 for a missing file.
     */
    public static boolean hasSavedRules(Context context) {
        FileUtils.migrateLegacyFile(context, "firewall_3g", "fw_m");
        long sizeMobile = 0, sizeWifi = 0;
        File f = context.getFileStreamPath("fw_m");
        File w = context.getFileStreamPath("fw_w");
        try {
            sizeMobile = f.length();
            sizeWifi = w.length();
        } catch (Exception e) {
            sizeMobile = 0;
        }

        return sizeMobile > 0 || sizeWifi > 0;
    }

    /**
     * Changes only the in-memory set; saveRulesAsync writes it to disk and addUid or removeUid
     * changes iptables.
     */
    public void addRule(boolean mobile, String pack) {
        if (mobile) {
            allowedMobileNames.add(pack);
        } else {
            allowedWifiNames.add(pack);
        }
    }

    public void removeRule(boolean mobile, String pack) {
        if (mobile) {
            allowedMobileNames.remove(pack);
        } else {
            allowedWifiNames.remove(pack);
        }
    }

    // 消息 0：删除 uid 规则；arg1 为 0 表示移动网络，1 表示 WiFi
    public void removeUid(boolean mobile, int uid) {
        if (mobile) {
            // Set.remove returns false when the uid had no rule, and then nothing is queued.
            if (allowedMobileUids.remove(uid)) {
                handler.sendMessage(handler.obtainMessage(0, 0, uid));
            }
        } else {
            if (allowedWifiUids.remove(uid)) {
                handler.sendMessage(handler.obtainMessage(0, 1, uid));
            }
        }

    }

    // 消息 1：添加 uid 规则；arg1 为 0 表示移动网络，1 表示 WiFi
    public void addUid(boolean mobile, int uid) {
        if (mobile) {
            if (allowedMobileUids.add(uid)) {
                handler.sendMessage(handler.obtainMessage(1, 0, uid));
            }
        } else {
            if (allowedWifiUids.add(uid)) {
                handler.sendMessage(handler.obtainMessage(1, 1, uid));
            }
        }
    }

    final boolean removeUidRule(boolean mobile, int uid) {
        // failExit is false here, so exit code 1 also counts as success.
        return runIptables(String.format(cmdRemoveMobileRule, mobile ? chainMobile : chainWifi, uid), false);
    }

    final boolean addUidRule(boolean mobile, int uid) {
        // failExit is true here, so only exit code 0 counts as success.
        return runIptables(String.format(cmdMobileRule, mobile ? chainMobile : chainWifi, uid), true);
    }

    /**
     * Each call starts a new thread that copies both sets and writes them to their files.
     */
    public void saveRulesAsync() {
        Thread SaveThread = new Thread(new FirewallSaveTask(this));
        SaveThread.start();
    }

    /**
     * The looper quits now if no rule change is queued; otherwise FirewallRuleHandler quits it
     * after the last one. The root connection is released at once either way.
     */
    public void stop() {
        stopped = true;
        quitWhenIdle = true;
        if (!handler.hasMessages(0) && !handler.hasMessages(1)) {
            handler.getLooper().quit();
        }

        ShellExecutor.disconnectRoot(context, rootArgs);
    }

    /**
     * 执行iptables命令。
     * failExit 为 true 时只有返回码 0 算成功，否则 0 和 1 都算成功。
     */
    private boolean runIptables(String command, boolean failExit) {
        // Split on single spaces, so no argument may contain a space; for example "-N fw_o"
        // becomes [-N, fw_o].
        String[] args = command.split(" ");
        cmdArgs.clear();
        for (String s : args) {
            cmdArgs.add(s);
        }

        if (iptablesBin != null) {
            // 首先使用系统目录下的iptables。
            int code = ShellExecutor.runCommand(rootClient, iptablesBin, cmdArgs, null, 5000);
            if (failExit) {
                if (code == 0) {
                    return true;
                }
            } else {
                if (code == 0 || code == 1) {
                    return true;
                }
            }
        }
        // 如果系统目录下的iptables执行失败，则使用我们自己bin目录下的iptables。
        int code = ShellExecutor.runCommand(rootClient, iptablesPath, cmdArgs, null, 5000);
        if (failExit) {
            return code == 0;
        } else {
            return code == 0 || code == 1;
        }

    }

    /**
     * Sets iptablesPath to itv5 in the app's private bin directory and resolves iptablesBin.
     * Returns false only when that file is missing, ownerUid is positive and setOwnership fails.
     */
    private boolean prepareIptables() {
        // 用于清理旧的版本布置的iptables
        final String oldIptablesPath = "iptables_armv5";
        final String newIptablesPath = "itv5";

        File dir = context.getDir("bin", 0);
        File oldIptables = new File(dir, oldIptablesPath);
        // 必须清除旧的版本布置的iptables文件。
        if (oldIptables.exists()) {
            oldIptables.delete();
        }

        File iptables = new File(dir, newIptablesPath);
        iptablesPath = iptables.getPath();
        iptablesBin = PathUtil.resolvePath(iptablesBin);

        if (!iptables.exists() && ownerUid > 0 && !FileUtils.setOwnership(context, ownerUid, iptables, "755")) {
            return false;
        }

        return true;
    }

    /**
     * Creates the four chains, ignoring the result so that an existing chain is not an error.
     * Flushing clears every old per-uid rule, which loadApps then queues again. Only the flushes,
     * the OUTPUT jump and the configured device rules decide the result; failures of the wildcard
     * rules are ignored.
     */
    boolean applyRules(IRootClient rootClient1) {
        if (!prepareIptables()) {
            return false;
        }

        runIptables(cmdNewOutput, false);
        runIptables(cmdNewMobile, false);
        runIptables(cmdNewWifi, false);
        runIptables(cmdNewReject, false);

        if (!runIptables(cmdFlush + " " + chainOutput, false) || !runIptables(cmdFlush + " " + chainMobile, false)
                || !runIptables(cmdFlush + " " + chainWifi, false) || !runIptables(cmdFlush + " " + chainReject, false)) {
            return false;
        }
        // Deleting before inserting keeps a repeated run from stacking a second jump from OUTPUT.
        runIptables("-D OUTPUT -j " + chainOutput, false);

        if (!runIptables(cmdJumpOutput, false)) {
            return false;
        }
        runIptables(cmdRejectRule, false);

        for (int i = 0; i < mobileInterfaces.length; i++) {
            runIptables(String.format(cmdOutputRule, mobileInterfaces[i], chainMobile), false);
        }

        for (int i = 0; i < wifiInterfaces.length; i++) {
            runIptables(String.format(cmdOutputRule, wifiInterfaces[i], chainWifi), false);
        }

        if (!TextUtils.isEmpty(mobileDevice)) {
            if (!runIptables(String.format(cmdOutputRule, mobileDevice, chainMobile), false)) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(wifiDevice)) {
            if (!runIptables(String.format(cmdOutputRule, wifiDevice, chainWifi), false)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The old mobile file is migrated before loading, so the mobile list also covers rules saved
     * under the legacy name.
     */
    final void loadRules() {
        FileUtils.migrateLegacyFile(context, "firewall_3g", chainMobile);
        List mobileList = FileUtils.loadList(context, chainMobile);
        List wifiList = FileUtils.loadList(context, chainWifi);

        allowedMobileNames = new HashSet<String>(mobileList);
        allowedWifiNames = new HashSet<String>(wifiList);
    }

    /**
     * Skipped in background mode. Otherwise the map is emptied, and it stays empty unless
     * /proc/uid_stat exists and the database classes can be reached by reflection.
     */
    final void loadTraffic() {
        if (background) {
            return;
        }

        if (trafficMap == null) {
            trafficMap = new HashMap();
        }
        if (!trafficMap.isEmpty()) {
            trafficMap.clear();
        }
        if (!new File("/proc/uid_stat").exists()) {
            return;
        }
        // 通过反射读取流量数据库中的应用列表
        Cursor cr = null;
        try {
            Class<?> netTrafficDbCls = Class.forName("com.qihoo360.mobilesafe.db.NetTrafficDbInstance");
            Method mGetDbI = netTrafficDbCls.getMethod("getDbInstance", new Class[] { Context.class });
            Object dbI = mGetDbI.invoke(netTrafficDbCls, new Object[] { context });
            Class<?> netTrafficDbAdapterCls = Class.forName("com.qihoo360.mobilesafe.db.NetTrafficDbAdapter");
            Method mGetAppListCursor = netTrafficDbAdapterCls.getMethod("getAppListCursor", new Class[] {});
            cr = (Cursor) mGetAppListCursor.invoke(dbI, new Object[] {});
        }
        catch (Exception e) {
            return;
        }

        if (cr != null) {
            if (cr.moveToFirst()) {
                do {
                    if (stopped) {
                        break;
                    }
                    // Column 4 is the key, and columns 1 and 2 become the array that loadApps
                    // reads as mobile bytes, then Wi-Fi bytes.
                    String packageName = cr.getString(4);
                    if (packageName != null) {
                        Double[] bytes = { cr.getDouble(1), cr.getDouble(2) };
                        trafficMap.put(packageName, bytes);
                    }
                } while (cr.moveToNext());
            }
        }
        FileUtils.closeQuietly(cr);
    }

    /**
     * Visits the launcher activities of other apps that hold the INTERNET permission. For each
     * listed package it queues a reject rule when root is available and counts it. Outside
     * background mode it also builds an AppRuleInfo, then sorts and reports the list. In
     * background mode without root, nothing is done.
     */
    final void loadApps() {
        if (apps != null && !apps.isEmpty()) {
            apps.clear();
        }

        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchables = null;
        try {
            launchables = pm.queryIntentActivities(mainIntent, 0);
        }
        catch (Exception e) {
            // If the query fails, the loop sees an empty list and reports no apps.
            launchables = new ArrayList(1);
        }

        int mobileCount = 0, wifiCount = 0;

        boolean rootAvailable = false;
        try {
            rootAvailable = rootClient.isAvailable();
        }
        catch (Exception e) {
            rootAvailable = false;
        }

        if (!background || rootAvailable) {
            AppRuleInfo rulesItem;

            for (ResolveInfo resolve : launchables) {
                if (stopped) {
                    break;
                }

                String pack = resolve.activityInfo.applicationInfo.packageName;
                if (pack.equals(context.getPackageName())) {
                    continue;
                }

                boolean hasInternet = pm.checkPermission(Manifest.permission.INTERNET, pack) == PackageManager.PERMISSION_GRANTED;
                if (!hasInternet) {
                    continue;
                }

                int uid = resolve.activityInfo.applicationInfo.uid;

                // 1 means not listed; each value changes to 0 only when the package is in that
                // network's saved set.
                int mobilePolicy = 1, wifiPolicy = 1;

                if (allowedMobileNames.contains(pack)) {
                    if (rootAvailable) {
                        addUid(true, uid);
                    }
                    mobilePolicy = 0;
                    // The uid is recorded even without root, so a later removeUid still queues a
                    // delete.
                    allowedMobileUids.add(uid);
                    mobileCount++;
                }
                if (allowedWifiNames.contains(pack)) {
                    if (rootAvailable) {
                        addUid(false, uid);
                    }
                    wifiPolicy = 0;
                    allowedWifiUids.add(uid);
                    wifiCount++;
                }

                // 后台模式下只应用规则，不构建界面列表。
                if (background) {
                    continue;
                }

                rulesItem = new AppRuleInfo(pack, uid, resolve.activityInfo.applicationInfo.icon, mobilePolicy, wifiPolicy);

                rulesItem.label = resolve.activityInfo.loadLabel(pm);
                // replaceFirst drops the first run of no-break spaces or of plain spaces wherever
                // it occurs, so "My App" becomes "MyApp"; the first sort key of the result is
                // used.
                rulesItem.sortKey = FileUtils.getSortKeys(rulesItem.label.toString().replaceFirst("\u00a0+| +", ""))[0];

                Double[] bytes = (Double[]) trafficMap.get(pack);
                // A missing entry or a zero total gives all zeros; for example {1024.0, 2048.0}
                // gives a total of 3072.0.
                if (bytes != null && bytes[0] + bytes[1] > 0.0) {
                    rulesItem.mobileBytes = bytes[0];
                    rulesItem.wifiBytes = bytes[1];
                    rulesItem.totalBytes = rulesItem.mobileBytes + rulesItem.wifiBytes;
                } else {
                    rulesItem.mobileBytes = 0.0;
                    rulesItem.wifiBytes = 0.0;
                    rulesItem.totalBytes = 0.0;
                }
                apps.add(rulesItem);
            }
            if (listener != null && !background) {
                Collections.sort(apps, this);

                // The last argument tells the listener whether any traffic data was found.
                listener.onAppsLoaded(enabled, stopped, apps, mobileCount, wifiCount, !trafficMap.isEmpty());
            }
        }
    }

    /**
     * Orders by mobile policy, then Wi-Fi policy, then collator order of sortKey, so listed apps
     * (policy 0) come first; for example (0,1) sorts before (1,0).
     */
    public int compareApps(AppRuleInfo a, AppRuleInfo b) {
        if (a.mobilePolicy < b.mobilePolicy) {
            return -1;
        } else if (a.mobilePolicy > b.mobilePolicy) {
            return 1;
        } else if (a.wifiPolicy < b.wifiPolicy) {
            return -1;
        } else if (a.wifiPolicy > b.wifiPolicy) {
            return 1;
        } else {
            int comp = collator.compare(a.sortKey, b.sortKey);
            return (comp != 0) ? comp : collator.compare(a.sortKey, b.sortKey);
        }
    }


    /**
     * Lifts the block of uid on mobile or Wi-Fi: the names of its packages leave the saved list,
     * which is saved, and its iptables rule is removed on the worker.
     */
    public void allowApp(boolean mobile, int uid) {
        for (Object o : apps) {
            AppRuleInfo app = (AppRuleInfo) o;
            if (app.uid == uid) {
                removeRule(mobile, app.packageName);
            }
        }
        saveRulesAsync();
        removeUid(mobile, uid);
    }

    /**
     * Blocks uid on mobile or Wi-Fi: the names of its packages join the saved list, which is
     * saved, and its iptables rule is added on the worker.
     */
    public void rejectApp(boolean mobile, int uid) {
        for (Object o : apps) {
            AppRuleInfo app = (AppRuleInfo) o;
            if (app.uid == uid) {
                addRule(mobile, app.packageName);
            }
        }
        saveRulesAsync();
        addUid(mobile, uid);
    }
}
