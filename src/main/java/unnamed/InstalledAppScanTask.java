/*
 * Scans installed packages on a background thread, either the named ones or, when no names are
 * given, every installed package, and reports each one to a ResultListener. PackageInfo objects
 * are queued in pendingPackages, and scanPackages then drains the queue. Packages the database
 * already lists are refreshed and reported; the others are filled in, checked, reported and stored
 * in one batch at the end. Progress goes through publishProgress to onItemFound, the final list
 * through onPostExecute to onListLoaded, and a cancellation through onCancelled to onReset.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class InstalledAppScanTask extends AsyncTask {

    private final AppDatabase db;
    private final PackageManager packageManager;
    private final ResultListener listener;
    private volatile boolean paused = false;
    /**
     * A LinkedBlockingQueue lets the public queuePackage add entries while the worker polls.
     */
    private final LinkedBlockingQueue pendingPackages = new LinkedBlockingQueue();
    /**
     * Set once loadInstalledPackages has run, so the full package list is queued at most once per
     * task.
     */
    private boolean installedLoaded = false;

    public InstalledAppScanTask(Context context, ResultListener resultListener) {
        this.db = new AppDatabase(context);
        this.packageManager = context.getPackageManager();
        this.listener = resultListener;
    }

    /**
     * Clears paused so that a finished task no longer reads as paused.
     */
    protected void reportResult(List result) {
        this.paused = false;
        this.listener.onListLoaded(result);
    }

    protected void reportProgress(ScanRecord... values) {
        ScanRecord record = values[0];
        this.listener.onItemFound(record);
    }

    /**
     * A null or empty names array queues every installed package; otherwise queuePackage drops
     * names that have no installed package.
     */
    protected List scanPackages(String... names) {
        ArrayList results = new ArrayList();
        if(names == null || names.length <= 0) {
            ensureInstalledLoaded();
        } else {
            for(int i = 0; i < names.length; ++i) {
                String name = names[i];
                queuePackage(name);
            }
        }

        // When the database is not open or not loaded, an empty list is returned and the queue is
        // left as it is.
        if(!this.db.isOpen() || !this.db.isLoaded()) {
            this.db.close();
            return results;
        }

        ArrayList allApps = new ArrayList();
        this.db.loadAll(allApps);

        LinkedList changedApps = new LinkedList();
        int count = 0;
        int status = 0;

        while (true) {
            PackageInfo info = (PackageInfo) this.pendingPackages.poll();
            if (info == null) {
                break;
            }

            ScanRecord record = new ScanRecord();
            // status is the zero-based position, and flags is that position plus what is still
            // queued. Example: with three packages queued, flags is 2 each time (0+2, 1+1, 2+0),
            // while status runs 0, 1, 2.
            record.flags = status + this.pendingPackages.size();
            record.status = status++;
            boolean hasFlaged = false;
            Iterator iterator = allApps.iterator();

            // Apps the database already knows only get their details refreshed.
            while (iterator.hasNext()) {
                AppInfo app = (AppInfo) iterator.next();
                if (app.packageName.equals(info.packageName)) {
                    app.versionCode = info.versionCode;
                    this.fillRecord(info, app);
                    results.add(app);
                    record.app = app;
                    // For apps the database already lists, count rises whether or not the app is
                    // flagged, unlike for new apps below.
                    ++count;
                    record.count = count;
                    hasFlaged = true;
                    break;
                }
            }

            if (this.isCancelled()) {
                break;
            }

            // Known apps are reported without the pause wait and without any checks.
            if (hasFlaged) {
                this.publishProgress(new ScanRecord[]{record});
                continue;
            }

            // An interrupt ends the pause wait at once, and the cancellation check that follows
            // decides whether to go on.
            try {
                while (this.paused && !this.isCancelled()) {
                    Thread.sleep(100L);
                }
            } catch (InterruptedException ex) {
                ;
            }

            if (this.isCancelled()) {
                break;
            }

            AppInfo app1 = new AppInfo(info.packageName, info.versionCode);
            this.fillRecord(info, app1);
            // Only apps the database does not know are checked and added to changedApps; known
            // ones are reported as they are.
            if (!this.db.isKnown(app1)) {
                if (this.isCancelled()) {
                    break;
                }

                // Runs the checks in turn until one matches or the task is cancelled.
                if (!this.db.checkSignature(app1) && !this.isCancelled() && !this.db.checkPermissions(app1) && !this.isCancelled() && !this.db.checkVirus(app1) && !this.isCancelled() && !this.db.checkAdware(app1) && !this.isCancelled() && !this.db.checkPayment(app1) && !this.isCancelled() && !this.db.checkMalware(app1)) {
                    ;
                }

                if (this.isCancelled()) {
                    break;
                }

                changedApps.add(app1);
            }

            results.add(app1);
            if (app1.isFlagged()) {
                ++count;
            }

            record.app = app1;
            record.count = count;
            this.publishProgress(new ScanRecord[]{record});
        }

        // Also reached after a cancellation break, so apps checked before the cancel are still
        // stored.
        if (!changedApps.isEmpty()) {
            this.db.storeChanged(changedApps);
        }

        this.db.close();
        return results;
    }

    /**
     * Marks the list as loaded before fetching it, so a later call does not reload even when no
     * packages came back.
     */
    private synchronized void loadInstalledPackages() {
        this.installedLoaded = true;
        List pkgs = this.packageManager.getInstalledPackages(64);
        if(pkgs != null && pkgs.size() > 0) {
            this.pendingPackages.addAll(pkgs);
        }

    }

    /**
     * Used by both branches so that refreshed and new records carry the same details. The label
     * falls back to the package name, the signature is digested only when signatures were
     * returned, and system comes from the low bit of applicationInfo.flags.
     */
    private void fillRecord(PackageInfo info, AppInfo record) {
        record.installed = true;
        record.versionName = info.versionName;
        record.label = info.applicationInfo.loadLabel(this.packageManager).toString();
        if(TextUtils.isEmpty(record.label)) {
            record.label = info.packageName;
        }

        record.iconRes = info.applicationInfo.icon;
        if(info.signatures != null) {
            record.signature = SignatureUtil.digest(info.signatures[0].toByteArray());
            record.signatureHash = AppInfo.buildKey(info.packageName, info.versionCode, record.signature);
        }

        record.path = info.applicationInfo.publicSourceDir;
        record.system = (info.applicationInfo.flags & 1) != 0;
        record.cacheMillis = 1000L;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public boolean isPaused() {
        return this.paused;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        this.reportProgress((ScanRecord[])values);
    }

    @Override
    protected void onCancelled() {
        this.paused = false;
        this.listener.onReset();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.reportResult((List)result);
    }

    @Override
    protected Object doInBackground(Object... aobj) {
        // The cast needs execute to receive a String[].
        return this.scanPackages((String[])aobj);
    }

    /**
     * Names that have no installed package are silently ignored.
     */
    public void queuePackage(String name) {
        try {
            PackageInfo pkg = this.packageManager.getPackageInfo(name, 64);
            this.pendingPackages.offer(pkg);
        } catch (PackageManager.NameNotFoundException ex) {
        }

    }

    /**
     * Synchronized together with loadInstalledPackages, so concurrent callers queue the installed
     * list only once.
     */
    public synchronized void ensureInstalledLoaded() {
        if(!this.installedLoaded) {
            this.loadInstalledPackages();
        }

    }
}
