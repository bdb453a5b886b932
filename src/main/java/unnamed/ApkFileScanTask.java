/*
 * Walks the given file-system paths on a background thread, reads readable .apk files up to three
 * levels below each root as package archives, runs the database checks on each and reports it to a
 * ResultListener. doInBackground feeds scanPaths, which recurses through scanDirectory into
 * scanApkFile. Each record goes out through publishProgress to onItemFound, and the finished list
 * goes through onPostExecute to onListLoaded; a cancelled run ends in onReset instead. The paused
 * and stopped flags are volatile because pause, resume and stop are called from other threads
 * while the worker polls them between files.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ApkFileScanTask extends AsyncTask {
    /**
     * Collects every scanned record across all paths of a run and is never cleared, so it would
     * still hold earlier entries if scanPaths ran again.
     */
    private final List results;
    private final AppDatabase db;
    private final PackageManager packageManager;
    private final ResultListener listener;
    private final Context context;
    /**
     * foundCount numbers each reported APK from 1, and flaggedCount is the running total of
     * flagged ones; scanPaths resets both before the first path.
     */
    private volatile int foundCount = 0;
    private volatile int flaggedCount = 0;
    /**
     * Nesting level of the directory being listed; scanDirectory lists a directory's children only
     * while this is below 3.
     */
    private volatile int depth;
    final String[] ignoredDirNames = new String[]{"evernote", "qq", "micromsg", "miliao", "weibo", "dcim", ".qq"};
    private final FilenameFilter dirFilter = new ApkDirFilter(this);
    private volatile boolean paused = false;
    private volatile boolean stopped = false;

    public ApkFileScanTask(Context context, ResultListener resultListener) {
        this.results = new ArrayList();
        this.db = new AppDatabase(context);
        this.packageManager = context.getPackageManager();
        this.listener = resultListener;
        this.context = context;
    }

    protected void reportResult(List result) {
        this.listener.onListLoaded(result);
    }

    protected void reportProgress(ScanRecord... values) {
        ScanRecord record = values[0];
        this.listener.onItemFound(record);
    }

    /**
     * Returns null for no paths, which reaches onListLoaded as a null list; otherwise returns
     * results, which stays empty when the database is not open. The database is closed after the
     * last path.
     */
    protected List scanPaths(String... paths) {
        if(paths == null || paths.length == 0) {
            return null;
        }

        if(this.db.isOpen()) {
            this.foundCount = 0;
            this.flaggedCount = 0;

            for(int i = 0; i < paths.length; ++i) {
                // Reset for each root so that every path gets the full depth allowance.
                this.depth = 0;
                this.scanDirectory(new File(paths[i]));
            }

            this.db.close();
        }

        return this.results;
    }

    @Override
    protected void onCancelled() {
        this.paused = false;
        this.stopped = true;
        this.listener.onReset();
    }

    /**
     * cancel(true) interrupts the worker, but waitWhilePaused swallows interrupts, so it is the
     * stopped flag that ends a pause wait.
     */
    public void stop() {
        this.cancel(true);
        this.stopped = true;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    @Override
    protected void onPostExecute(Object result) {
        this.reportResult((List)result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // The cast holds because this class only passes ScanRecord arrays to publishProgress.
        this.reportProgress((ScanRecord[])values);
    }

    @Override
    protected Object doInBackground(Object... aobj) {
        // The cast needs execute to receive a String[]; any other array type throws
        // ClassCastException.
        return this.scanPaths((String[])aobj);
    }

    /**
     * Polls every 100 ms. An interrupt is logged and the loop goes on, so only resume or stopped
     * ends the wait.
     */
    private void waitWhilePaused() {
        while(this.paused && !this.stopped) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

    }

    private void scanDirectory(File path) {
        if(path.exists()) {
            // A root that is itself a readable file is scanned directly, without the depth, pause
            // or stop checks.
            if(path.isFile() && path.canRead()) {
                this.scanIfApk(path.getAbsolutePath());
            } else {
                // Example: for root/a/b/c.apk, root, a and b are listed at depths 0, 1 and 2, so
                // c.apk is scanned. For root/a/b/c/d.apk, c is reached at depth 3 and its children
                // are never listed. The filter also drops plain files whose names match
                // ignoredDirNames.
                File[] children = path.listFiles(this.dirFilter);
                if(children != null && children.length != 0 && this.depth < 3) {
                    ++this.depth;

                    for(int i = 0; i < children.length; ++i) {
                        if(children[i].canRead()) {
                            if(children[i].isDirectory()) {
                                if(this.stopped || this.isCancelled()) {
                                    break;
                                }

                                // Directories recurse before the pause wait, so a whole subtree is
                                // walked before the wait and stop check run for that entry.
                                this.scanDirectory(children[i]);
                            }

                            this.waitWhilePaused();
                            if(this.stopped || this.isCancelled()) {
                                break;
                            }

                            if(children[i].isFile()) {
                                this.scanIfApk(children[i].getAbsolutePath());
                            }
                        }
                    }

                    // Restores the level so that the siblings of this directory get the same
                    // allowance.
                    --this.depth;
                }
            }
        }
    }

    private void scanIfApk(String path) {
        // The path is lower-cased before the comparison, so .APK and .Apk also match.
        if(this.endsWithIgnoreCase(path, ".apk")) {
            this.scanApkFile(path);
        }

    }

    private boolean endsWithIgnoreCase(String path, String sub) {
        return path.toLowerCase().endsWith(sub);
    }

    public void scanApkFile(String path) {
        // A null result means the archive could not be read as a package, and the file is skipped
        // without any report.
        PackageInfo pkg = this.packageManager.getPackageArchiveInfo(path, 4099);
        if(pkg != null) {
            if(this.stopped || this.isCancelled()) {
                return;
            }

            // When the archive query returned no signatures, parseSignatures re-parses the file; a
            // null return from it means the parse failed and the file is skipped.
            if(pkg.signatures == null) {
                pkg = this.parseSignatures(pkg, path);
            }

            if(pkg == null || this.stopped || this.isCancelled()) {
                return;
            }

            AppInfo record = new AppInfo(pkg.packageName, pkg.versionCode);
            // Only the first signature is digested; without one, signature and signatureHash stay
            // unset.
            if(pkg.signatures != null && pkg.signatures[0] != null) {
                record.signature = SignatureUtil.digest(pkg.signatures[0].toByteArray());
                record.signatureHash = AppInfo.buildKey(pkg.packageName, pkg.versionCode, record.signature);
            }

            record.versionName = pkg.versionName;
            record.installed = false;
            record.path = path;
            record.category = -1;
            record.label = this.loadApkLabel(pkg, path).toString();
            record.iconRes = pkg.applicationInfo.icon;
            record.cacheMillis = 1000L;
            // Runs the checks in turn until one matches or the task is cancelled.
            if(!this.db.checkSignature(record) && !this.isCancelled() && !this.db.checkPermissions(record) && !this.isCancelled() && !this.db.checkVirus(record) && !this.isCancelled() && !this.db.checkAdware(record) && !this.isCancelled() && !this.db.checkPayment(record) && !this.isCancelled() && !this.db.checkPrivacy(record) && !this.isCancelled() && !this.db.checkMalware(record)) {
                ;
            }

            // A cancellation during the checks keeps this file out of both results and progress.
            if(this.isCancelled()) {
                return;
            }

            this.results.add(record);
            ScanRecord r = new ScanRecord();
            r.app = record;
            r.name = record.path;
            // Example: if the third APK reported is flagged and one flagged APK came before it,
            // the record carries status 3 and count 2; flags is always -1 here.
            r.status = ++this.foundCount;
            r.flags = -1;
            if(record.isFlagged()) {
                ++this.flaggedCount;
            }

            r.count = this.flaggedCount;
            this.publishProgress(new ScanRecord[]{r});
        }

    }

    /**
     * Reads the manifest with PackageParser and collects certificates. Copies the application
     * info, and the signatures when any are found, into the given PackageInfo, which is returned;
     * returns null if parsing failed.
     */
    private PackageInfo parseSignatures(PackageInfo packageInfo, String path) {
        PackageParser pp = new PackageParser(path);
        DisplayMetrics sMetrics = new DisplayMetrics();
        sMetrics.setToDefaults();
        PackageParser.Package p = pp.parsePackage(new File(path), path, sMetrics, 0);
        if(p == null) {
            packageInfo = null;
        } else {
            packageInfo.applicationInfo = p.applicationInfo;
            if(pp.collectCertificates(p, 64)) {
                int pkgSigLen = p.mSignatures.length;
                if(pkgSigLen > 0) {
                    packageInfo.signatures = new Signature[pkgSigLen];
                    System.arraycopy(p.mSignatures, 0, packageInfo.signatures, 0, pkgSigLen);
                }
            }
        }

        return packageInfo;
    }

    /**
     * Builds a Resources object over the APK's own assets, using the host's display metrics and
     * configuration, so the label resource id resolves against the archive. Falls back to
     * nonLocalizedLabel and then to the package name when the lookup throws or yields empty text.
     * The asset manager is closed before returning.
     */
    private CharSequence loadApkLabel(PackageInfo packageInfo, String path) {
        Resources hostRes = this.context.getResources();
        AssetManager assetMag = new AssetManager();
        assetMag.addAssetPath(path);
        Resources res = new Resources(assetMag, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
        CharSequence label = null;
        if(packageInfo.applicationInfo.labelRes != 0) {
            try {
                label = res.getText(packageInfo.applicationInfo.labelRes);
            } catch (Exception ex) {
                ;
            }
        }

        if(TextUtils.isEmpty(label)) {
            if(packageInfo.applicationInfo.nonLocalizedLabel != null) {
                label = packageInfo.applicationInfo.nonLocalizedLabel;
            } else {
                label = packageInfo.applicationInfo.packageName;
            }
        }

        assetMag.close();
        return label;
    }
}
