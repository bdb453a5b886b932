/*
 * Drives a memory-clearing session against a bound cleaning service. start binds the service, and
 * the connection then registers a callback and starts it. refresh turns the service's process list
 * into sorted AppEntry3 items, and clearChecked or clearApp sends packages to be cleared. Progress
 * returns through ClearServiceCallbackImpl and ClearHandler, which remove cleared entries and call
 * the listeners. updateStats derives counts and a free-memory figure. Both listeners must be set
 * before start, because start and the handler call them without null checks. release unregisters
 * the callback and unbinds.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.SafeManageService;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessClearHelper2 {
    ClearListener listener;
    ClearStateListener stateListener;
    private final int stateIdle = 0;
    private final int stateRunning = 1;
    private final int stateDone = 2;
    private final int stateError = 3;
    private final int stateCancelled = 4;
    /**
     * Shared with ClearHandler, which removes entries as packages are cleared; getItems hands out
     * this same list, not a copy.
     */
    private final List items = new ArrayList();
    CacheCleanService service = null;
    private boolean refreshing = false;
    private boolean optimized;
    private boolean needsInit = true;
    private int totalMemory = 0;
    private int freeMemory = 0;
    /**
     * Memory freed since the last updateStats. It is written by the service callback and by
     * clearApp, and folded into freeMemory on the next non-initial updateStats.
     */
    int pendingFreed = 0;
    private boolean hasRunningApp = false;
    private int uncheckedCount = 0;
    private int checkedCount = 0;
    private String firstAppLabel = "";
    private PackageManager packageManager = null;
    final Handler handler = new ClearHandler(this);
    private String packageName;
    /**
     * Maps package name to a Boolean choice, filled by putChecked and sent to the service by
     * saveChecked; nothing here ever removes its entries.
     */
    private Map checkedMap = new HashMap();
    private Context context;
    private ServiceConnection connection = new ClearServiceConnection(this);
    AttentionStub callback = new ClearServiceCallbackImpl(this);

    public ProcessClearHelper2(Context context, boolean optimized) {
        this.context = context;
        this.optimized = optimized;
        this.packageManager = this.context.getPackageManager();
        // The optimized flag picks both the package name that removeApp skips and the service that
        // bindService targets.
        if (optimized)
            this.packageName = "com.qihoo360.mobilesafe.opti";
        else
            this.packageName = "com.qihoo360.mobilesafe";
    }

    public void setListener(ClearListener listener) {
        this.listener = listener;
    }

    public void setStateListener(ClearStateListener listener) {
        this.stateListener = listener;
    }

    public List getItems() {
        return this.items;
    }

    public void start() {
        this.stateListener.onStart();
        // Makes the next updateStats read total and free memory again instead of adding
        // pendingFreed.
        this.needsInit = true;
        bindService();
    }

    public void bindService() {
        if (this.optimized) {
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if needed. This
            // branch resolves the service by action string alone, while the other names
            // SafeManageService explicitly.
            this.context.bindService(new Intent("com.qihoo360.mobilesafe.opti.SYS_CLEAR"), this.connection, 1);
            return;
        }
        this.context.bindService(new Intent(CleanActions.SYS_CLEAR).setClass(this.context, SafeManageService.class), this.connection, 1);
    }

    public void release() {
        unregister();
        this.items.clear();
    }

    public boolean isClearable() {
        // updateStats sets hasRunningApp when at least one entry is checked, so this returns false
        // whenever updateStats last saw a checked entry.
        return !this.hasRunningApp;
    }

    // Nothing is removed when the given package is this helper's own package.
    void removeApp(String packageName) {
        try {
            Iterator it = this.items.iterator();
            // Stops at the first match, so only one entry with that package is removed; any
            // exception is swallowed.
            while (it.hasNext()) {
                AppEntry3 entry = (AppEntry3) it.next();

                if (!this.packageName.equals(packageName)) {
                    if (packageName.equals(entry.packageName)) {
                        it.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void refresh() {
        // Guards against re-entry. Every exit path below, including the early returns and the
        // caught exception, resets the flag.
        if (this.refreshing)
            return;
        this.refreshing = true;
        AppEntry3 qihooEntry = null;
        AppEntry3 antivirusEntry = null;
        try {
            if (this.service == null) {
                this.refreshing = false;
                return;
            }
            List processes = this.service.getProcessList();

            if (processes == null) {
                this.refreshing = false;
                return;
            }
            List<AppEntry3> systemList = new ArrayList();
            List<AppEntry3> userList = new ArrayList();
            ApplicationInfo appInfo = null;
            Iterator it = processes.iterator();
            while (it.hasNext()) {
                // A process whose package the PackageManager can't resolve is logged and skipped.
                ProcessDetail detail = (ProcessDetail) it.next();
                try {
                    appInfo = this.packageManager.getApplicationInfo(detail.packageName, 128);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("ProcessClearHelper", "", e);
                    appInfo = null;
                }

                if (appInfo == null)
                    continue;
                AppEntry3 entry = new AppEntry3(detail.packageName);
                try {
                    CharSequence label = appInfo.loadLabel(this.packageManager);
                    // An empty label, or a failure while loading it, falls back to the package
                    // name, so entries built here never have a null label.
                    if (TextUtils.isEmpty(label))
                        entry.label = detail.packageName;
                    else
                        entry.label = label;
                } catch (Exception e) {
                    entry.label = detail.packageName;
                }

                entry.running = (detail.importance == 300);
                entry.rank = detail.useMemory;

                // Entries for the two fixed package names are set aside as unchecked and not
                // optional, then appended after the sorted lists. If several processes share one
                // of these names, only the last one is kept.
                if ((this.optimized) && ("com.qihoo360.mobilesafe.opti".equals(appInfo.packageName))) {
                    entry.system = true;
                    entry.checked = false;
                    entry.optional = false;
                    qihooEntry = entry;
                    continue;
                }

                if ("com.qihoo360.mobilesafe".equals(appInfo.packageName)) {
                    entry.system = true;
                    entry.checked = false;
                    entry.optional = false;
                    antivirusEntry = entry;
                    continue;
                }

                entry.system = (detail.flag == 2);

                // User apps go to the first list. Everything else is marked optional and listed
                // after them; isUserApp decides which is which.
                entry.checked = detail.shouldBeSelected();

                if (isUserApp(appInfo)) {
                    entry.optional = false;
                    userList.add(entry);
                } else {
                    entry.optional = true;
                    systemList.add(entry);
                }
            }

            Collections.sort(userList);
            Collections.sort(systemList);

            // items is cleared only here, after the whole process list was converted, so an
            // earlier failure leaves the previous contents in place.
            this.items.clear();
            this.items.addAll(userList);
            this.items.addAll(systemList);
            if (antivirusEntry != null)
                this.items.add(antivirusEntry);
            if ((this.optimized) && (qihooEntry != null))
                this.items.add(qihooEntry);
            userList.clear();
            systemList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.refreshing = false;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    public boolean clearChecked() {
        ArrayList checkedPackages = new ArrayList();

        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            AppEntry3 entry = (AppEntry3) iterator.next();
            // An empty selection is still sent to the service.
            if (entry.checked) {
                checkedPackages.add(entry.packageName);
            }
        }
        // Returns true only when the service is bound and the call didn't throw.
        if (this.service != null)
            try {
                this.service.clearSelectedProcesses(checkedPackages);
                return true;
            } catch (Exception e) {
                return false;
            }
        return false;
    }

    public void clearApp(String packageName, int freed) {
        putChecked(packageName, true);
        if (this.service != null) {
            ArrayList packages = new ArrayList(1);
            packages.add(packageName);
            try {
                this.service.clearSelectedProcesses(packages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The entry is removed locally whether or not the service is bound or its call succeeded.
        removeApp(packageName);
        // This overwrites pendingFreed rather than adding to it, and integer division drops the
        // remainder: freed 5120 gives 5, freed 1000 gives 0.
        this.pendingFreed = (freed / 1024);
    }

    public int getFreeMemory() {
        return this.freeMemory;
    }

    public void updateStats() {
        this.firstAppLabel = "";
        this.hasRunningApp = false;
        int uncheckedCount = 0;
        int checkedCount = 0;

        for (AppEntry3 entry : ((List<AppEntry3>) this.items)) {
            if (entry.checked) {
                // The first checked entry supplies firstAppLabel and sets hasRunningApp. Unchecked
                // entries marked system are left out of uncheckedCount.
                checkedCount++;
                if (checkedCount == 1) {
                    this.hasRunningApp = true;
                    this.firstAppLabel = entry.label.toString();
                }
            } else if (!entry.system) {
                uncheckedCount++;
            }
        }

        this.uncheckedCount = uncheckedCount;
        this.checkedCount = checkedCount;

        // After start, the totals come from the service, or from FileUtils when no service is
        // bound. needsInit is cleared even if the service call throws, which keeps the old
        // figures.
        if (this.needsInit) {
            if (this.service != null) {
                try {
                    this.totalMemory = this.service.getTotalMemory();
                    this.freeMemory = this.service.getAvailableMemory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.totalMemory = FileUtils.getTotalMemory();
                this.freeMemory = FileUtils.getFreeMemory();
            }
            this.needsInit = false;
        } else {
            // Example: freeMemory 300 and pendingFreed 5 give 305. pendingFreed then returns to 0
            // so it isn't added twice.
            this.freeMemory += this.pendingFreed;
            this.pendingFreed = 0;
        }
    }

    public int getCheckedCount() {
        return this.checkedCount;
    }

    public String getFirstAppLabel() {
        return this.firstAppLabel;
    }

    public void putChecked(String packageName, boolean checked) {
        this.checkedMap.put(packageName, Boolean.valueOf(checked));
    }

    public void saveChecked() {
        // Each choice becomes a ProcessInfo with userSelection 1 for true and 0 for false. A
        // failure from the service is silently ignored.
        Set entrySet = this.checkedMap.entrySet();
        List infoList = new ArrayList(entrySet.size());
        Iterator iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            ProcessInfo processInfo = new ProcessInfo();
            processInfo.packageName = ((String) mapEntry.getKey());
            processInfo.userSelection = ((Boolean) mapEntry.getValue()).booleanValue() ? 1 : 0;
            infoList.add(processInfo);
        }
        if (this.service != null)
            try {
                this.service.updateProcessStatuses(infoList);
                return;
            } catch (Exception e) {
            }
    }

    public void flush() {
        if (this.service != null)
            try {
                this.service.flush();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public boolean isUserApp(ApplicationInfo appInfo) {
        boolean isUserApp;
        // Disabled apps never count as user apps. Bit 0x80 is FLAG_UPDATED_SYSTEM_APP, so an
        // updated system app counts as a user app; otherwise bit 0x1, FLAG_SYSTEM, must be clear.
        // Example: flags 0x81 give true and 0x1 gives false.
        if (appInfo.enabled) {
            if ((appInfo.flags & 0x80) != 0) {
                isUserApp = true;
            } else {
                isUserApp = ((appInfo.flags & 0x1) == 0);
            }
        } else {
            isUserApp = false;
        }

        return isUserApp;
    }

    private void unregister() {
        if (this.service != null) {
            try {
                // The callback is unregistered before unbinding, while the service reference can
                // still be used.
                this.service.unregisterCallback(this.callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileUtils.unbindService("ProcessClearHelper", this.context, this.connection);
    }

    /** Stops the clear in progress before its next package. */
    public void cancelClear() {
        if (this.service != null) {
            try {
                this.service.stopClear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
