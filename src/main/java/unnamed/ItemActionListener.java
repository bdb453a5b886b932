/*
 * Handles a click on an update row's main button, picking the action from the row's ignored flag
 * and then its download state code. It first collapses any open menu. It then either clears the
 * ignored flag or, depending on the state, starts, cancels, pauses or restarts a download,
 * installs the downloaded APK, or opens the app. Download and install actions first check that
 * external storage is mounted and has at least info.size bytes free; otherwise they show a
 * no-SD-card or no-space notice. Service failures are swallowed and printed only in debug mode.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftMgrUpdate;

class ItemActionListener implements View.OnClickListener {
    final UpdateListAdapter adapter;
    final AppUpgradeInfo info;

    ItemActionListener(UpdateListAdapter updateListAdapter, AppUpgradeInfo appUpgradeInfo) {
        this.adapter = updateListAdapter;
        this.info = appUpgradeInfo;
    }

    @Override
    public void onClick(View v) {
        // The menu is collapsed before anything else, so it closes even if the action below fails
        // or returns early. toggleExpanded(99, -1) leaves no row expanded whether or not one was
        // open.
        this.adapter.toggleExpanded(99, -1);
        // An ignored row takes priority over its state: the click only clears the flag. This
        // matches the cancel-ignore label that getView draws for ignored rows.
        if (this.info.ignored) {
            try {
                SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).setIgnored(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName, false);
                return;
            } catch (Exception e) {
                if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                    e.printStackTrace();
                    return;
                }
                return;
            }
        }
        // Each code matches the button getView draws for it: 0 downloads, 1 cancels, 2 pauses, 3
        // and 4 restart the download, 6, 8 and 12 install, and 9 opens the app. Any other code,
        // including 7, 10 and 11 where getView hides the button, falls to default and does
        // nothing.
        switch (this.info.state) {
            case 0:
                try {
                    // Free space is checked only when external storage is mounted. Any other
                    // storage state shows the no-SD-card notice instead.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().toString());
                        // Both factors are widened to long before multiplying so the byte count
                        // cannot overflow int: 2,000,000 free blocks of 4096 bytes is
                        // 8,192,000,000, well past int's 2,147,483,647. With 10,000 blocks of 4096
                        // bytes (40,960,000) and info.size of 50,000,000, the no-space notice is
                        // shown. Free space exactly equal to the size passes.
                        if ((((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize())) < this.info.size) {
                            SoftMgrUpdate.showNoSpace(this.adapter.softMgrUpdate);
                            return;
                        } else if (this.info.md5Matched) {
                            StatsReporter.report(this.adapter.context, 4012);
                            SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).startDownload(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
                            return;
                        } else {
                            SoftMgrUpdate.onMd5Unmatched(this.adapter.softMgrUpdate, this.info);
                            return;
                        }
                    }
                    SoftMgrUpdate.showNoSdCard(this.adapter.softMgrUpdate);
                    return;
                } catch (Exception e) {
                    if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            // In state 1 the button cancels the download. No storage check is done because nothing
            // new is fetched.
            case 1:
                try {
                    SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).cancelDownload(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
                    return;
                } catch (Exception e) {
                    if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            // State 2 pauses the download; like state 1 it skips the storage checks.
            case 2:
                try {
                    SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).pauseDownload(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
                    return;
                } catch (Exception e) {
                    if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            // States 3 and 4 both call startDownload after the same mount and space checks as
            // state 0. Unlike state 0, they skip the MD5 check and the stats report.
            case 3:
                try {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().toString());
                        if ((((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize())) >= this.info.size) {
                            SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).startDownload(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
                            return;
                        } else {
                            SoftMgrUpdate.showNoSpace(this.adapter.softMgrUpdate);
                            return;
                        }
                    }
                    SoftMgrUpdate.showNoSdCard(this.adapter.softMgrUpdate);
                    return;
                } catch (Exception e) {
                    if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            case 4:
                try {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().toString());
                        if ((((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize())) >= this.info.size) {
                            SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).startDownload(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
                            return;
                        } else {
                            SoftMgrUpdate.showNoSpace(this.adapter.softMgrUpdate);
                            return;
                        }
                    }
                    SoftMgrUpdate.showNoSdCard(this.adapter.softMgrUpdate);
                    return;
                } catch (Exception e) {
                    if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            // States 6, 8 and 12 call installApk rather than startDownload, but they still require
            // free space of at least info.size first.
            case 6:
                try {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().toString());
                        if ((((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize())) >= this.info.size) {
                            SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).installApk(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
                            return;
                        } else {
                            SoftMgrUpdate.showNoSpace(this.adapter.softMgrUpdate);
                            return;
                        }
                    }
                    SoftMgrUpdate.showNoSdCard(this.adapter.softMgrUpdate);
                    return;
                } catch (Exception e) {
                    if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            case 8:
            case 12:
                try {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().toString());
                        if ((((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize())) >= this.info.size) {
                            SoftMgrUpdate.getUpgradeService(this.adapter.softMgrUpdate).installApk(SoftMgrUpdate.getClient(this.adapter.softMgrUpdate), this.info.packageName);
                            return;
                        } else {
                            SoftMgrUpdate.showNoSpace(this.adapter.softMgrUpdate);
                            return;
                        }
                    }
                    SoftMgrUpdate.showNoSdCard(this.adapter.softMgrUpdate);
                    return;
                } catch (Exception e) {
                    if (SoftMgrUpdate.isDebug(this.adapter.softMgrUpdate)) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            // State 9 reports stats event 4014 and launches the package through InstallLauncher.
            // These two calls are outside any try block, so an exception from either propagates to
            // the click dispatcher.
            case 9:
                StatsReporter.report(this.adapter.context, 4014);
                InstallLauncher.launch(this.adapter.context, this.info.packageName);
                return;
            // Unlisted codes, such as 5, 7, 10 and 11, do nothing apart from the menu collapse
            // above.
            default:
                return;
        }
    }
}
