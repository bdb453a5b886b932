/*
 * Computes an integer status for a catalogue app from four sources: its stored record and local
 * state in SoftCenterDbAdapter, the cached APK named after its soft ID, the download manager's
 * running and installing flags, and the PackageManager's list of installed packages. All three
 * public methods run the same decision chain on the cached file. getInstallStatus checks the cache
 * first and asks the PackageManager only after the file's checksum matches. getUpdateStatus and
 * getStatusByPackage ask the PackageManager first and look at the cache only when the package is
 * not installed. Any path that matches no rule returns 1.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

public class ApkStatusChecker {
    private Context context;
    
    /**
     * Root of the APK cache: the first storage path from PackageUtils, or the app's internal files
     * directory when that list is empty. It is fixed at construction, so a storage change later is
     * not picked up by an existing checker.
     */
    private String cacheDir;
    
    private AppCenterDownloadManager apkCache;
    
    private SoftCenterDbAdapter appInfoStore;
    
    public ApkStatusChecker(Context context) {
        this.context = context;
        ArrayList externalStorage = PackageUtils.getStoragePaths(this.context);
        if (!externalStorage.isEmpty()) {
            this.cacheDir = ((String) externalStorage.get(0));
        } else {
            this.cacheDir = this.context.getFilesDir().getPath();
        }
        this.apkCache = AppCenterDownloadManager.getInstance(this.context);
        this.appInfoStore = SoftCenterDbAdapter.getInstance(this.context);
    }
    
    /**
     * 应用的安装状态
     */
    public int getInstallStatus(int softId) {
        // Stays 1 when the record or the state row is missing, when no cached file exists, or when
        // the state's versionCode is above the record's.
        int rtn = 1;
        
        File apkFile = null;
        AppRecord app = appInfoStore.loadAppInfoById(softId);
        AppStateRecord state = appInfoStore.loadAppState(softId);
        if ((app != null) && (state != null)) {
            // Cached APKs are named by soft ID under cacheDir + "/examplecorp/appCenterApkCache/",
            // e.g. 42.apk for ID 42.
            apkFile = new File(cacheDir + "/examplecorp/appCenterApkCache/", softId + ".apk");
            if (apkFile.exists()) {
                // A running download is checked before any version or checksum test, so a file
                // still being written is never hashed here.
                if (apkCache.isTaskRunning(softId)) {
                    rtn = 2;
                } else if (app.versionCode > state.versionCode) {
                    rtn = 8;
                } else if (app.versionCode < state.versionCode) {
                    // The state is newer than the record, e.g. 11 against 12: the cached file is
                    // removed and the result stays 1.
                    apkFile.delete();
                } else {
                    // With equal versions, the file's hex digest from FileUtils.digest must match
                    // the record checksum, ignoring case. A null on either side counts as a
                    // mismatch and gives 4.
                    String targetCheckSum = app.checksum;
                    String fileCheckSum = Md5Util.toHexString(FileUtils.digest(apkFile));
                    if ((targetCheckSum != null) && (fileCheckSum != null) && (targetCheckSum.equalsIgnoreCase(fileCheckSum))) {
                        // A verified file that the download manager reports as installing gives 7
                        // before any package lookup.
                        if (apkCache.isInstalling(softId)) {
                            rtn = 7;
                        } else {
                            PackageInfo info = null;
                            // NameNotFoundException is swallowed so that a package that is not
                            // installed leaves info null. That gives 5, while an installed package
                            // gives 6.
                            try {
                                info = context.getPackageManager().getPackageInfo(app.packageName, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            if (info != null) {
                                rtn = 6;
                            } else {
                                rtn = 5;
                            }
                        }
                    } else {
                        // 校验失败
                        rtn = 4;
                    }
                }
            }
        }
        
        return rtn;
    }
    
    /**
     * 获得应用的升级状态
     */
    public int getUpdateStatus(int softId) {
        int rtn = 1;
        
        File apkFile = null;
        AppRecord app = appInfoStore.loadAppInfoById(softId);
        if (app != null) {
            PackageInfo installApp = null;
            try {
                installApp = context.getPackageManager().getPackageInfo(app.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (installApp != null) {
                // An installed package decides the result alone and the cache is not read. The
                // result is 8 when the record's versionCode is above the installed one (e.g. 5
                // against 4), otherwise 6, even when the installed build is newer.
                rtn = (app.versionCode > installApp.versionCode) ? 8 : 6;
            } else {
                // Not installed: the same cache checks as in getInstallStatus apply, except that a
                // verified file that is not installing gives 5 with no second package lookup.
                AppStateRecord state = appInfoStore.loadAppState(softId);
                if (state != null) {
                    apkFile = new File(cacheDir + "/examplecorp/appCenterApkCache/", softId + ".apk");
                    if (apkFile.exists()) {
                        if (apkCache.isTaskRunning(softId)) {
                            rtn = 2;
                        } else if (app.versionCode > state.versionCode) {
                            rtn = 8;
                        } else if (app.versionCode < state.versionCode) {
                            apkFile.delete();
                        } else {
                            String targetCheckSum = app.checksum;
                            String fileCheckSum = Md5Util.toHexString(FileUtils.digest(apkFile));
                            if ((targetCheckSum != null) && (fileCheckSum != null) && (targetCheckSum.equalsIgnoreCase(fileCheckSum))) {
                                if (apkCache.isInstalling(softId)) {
                                    rtn = 7;
                                } else {
                                    rtn = 5;
                                }
                            } else {
                                rtn = 4;
                            }
                        }
                    }
                }
            }
        }
        
        return rtn;
    }
    
    /**
     * Same chain as getUpdateStatus, but the record is found by package name, and the record's id
     * drives the state lookup, the cache file name and the download-manager queries.
     */
    public int getStatusByPackage(String packageName) {
        int rtn = 1;
        
        File apkFile = null;
        AppRecord app = appInfoStore.loadAppInfoByPackage(packageName);
        if (app != null) {
            PackageInfo installApp = null;
            try {
                installApp = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (installApp != null) {
                rtn = (app.versionCode > installApp.versionCode) ? 8 : 6;
            } else {
                AppStateRecord state = appInfoStore.loadAppState(app.id);
                if (state != null) {
                    apkFile = new File(cacheDir + "/examplecorp/appCenterApkCache/", app.id + ".apk");
                    if (apkFile.exists()) {
                        if (apkCache.isTaskRunning(app.id)) {
                            rtn = 2;
                        } else if (app.versionCode > state.versionCode) {
                            rtn = 8;
                        } else if (app.versionCode < state.versionCode) {
                            apkFile.delete();
                        } else {
                            String targetCheckSum = app.checksum;
                            String fileCheckSum = Md5Util.toHexString(FileUtils.digest(apkFile));
                            if ((targetCheckSum != null) && (fileCheckSum != null) && (targetCheckSum.equalsIgnoreCase(fileCheckSum))) {
                                if (apkCache.isInstalling(app.id)) {
                                    rtn = 7;
                                } else {
                                    rtn = 5;
                                }
                            } else {
                                rtn = 4;
                            }
                        }
                    }
                }
            }
        }
        
        return rtn;
    }
}
