package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutorunDisabler {

    private Context context;
    private PackageManager packageManager;
    private AutorunConfig prefs;
    private AutorunManager db;
    private String ownPackage;
    private Set packageNames;
    private List receivers;
    
    public AutorunDisabler(Context appContext) {
        context = appContext.getApplicationContext();
        packageManager = context.getPackageManager();
        ownPackage = appContext.getPackageName();
        db = AutorunManager.getInstance(context);
        prefs = AutorunConfig.getInstance(context);
    }
    
    private void collectReceivers(boolean isScreenOn) {
        Intent bootCompletedIntent = new Intent("android.intent.action.BOOT_COMPLETED");
        List list = packageManager.queryBroadcastReceivers
            (bootCompletedIntent, 32);
        if (isScreenOn) {
            Intent connectivityIntent = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
            list.addAll(packageManager.queryBroadcastReceivers(connectivityIntent, 32));
        }
        if (receivers != null) {
            receivers.clear();
        }
        else {
            receivers = new ArrayList(list.size());
        }
        if (packageNames != null) {
            packageNames.clear();
        }
        else {
            packageNames = new HashSet(list.size());
        }
        for (Object object : list) {
            ResolveInfo info = (ResolveInfo)object;
            if (!info.activityInfo.packageName.equals("com.qihoo360.mobilesafe") &&
                !info.activityInfo.packageName.equals("com.qihoo360.mobilesafe.opti")) {
                if (info.activityInfo.packageName.equals(ownPackage) ||
                    (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM ||
                    prefs.getUserState(info.activityInfo.packageName) == 1) {
                    continue;
                }
                packageNames.add(info.activityInfo.packageName);
                receivers.add(info);
            }
        }
    }
    
    public int countReceivers(boolean isScreenOn) {
        collectReceivers(isScreenOn);
        return packageNames.size();
    }
    
    public int disableReceivers(boolean isScreenOn) {
        int ret = 0;
        boolean isRoot = ShellExecutor.hasRootAccess(context); 
        if (!isRoot) {
            return 0;
        }
        boolean result = db.isRootAvailable();
        if (!result) {
            return 0;
        }
        if (packageManager != null) {
            final String command = "disable";
            if (receivers == null) {
                collectReceivers(isScreenOn);
            }
            for (Object object : receivers) {
                ResolveInfo info = (ResolveInfo)object; 
                String args = String.format("%s/%s", info.activityInfo.packageName, 
                        info.activityInfo.name);
                db.sendPackageManagerCommand(command, args);
            }
            ret = packageNames.size();
        }
        return ret;
    }
    
    public void release() {
        db.requestShutdown();
        prefs.release();
    }
    
}
