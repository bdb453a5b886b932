/*
 * Keeps a list of APK entries found by a background DownloadWorker and relays progress to Android
 * Handlers. getFiles drives the lifecycle: while state is 1 it starts a worker instead of
 * returning data. The worker, through ApkDownloadCallback, fills files, sorts it with comparator
 * and sets state to 3, 4 or 5. The files and listeners lists are shared across threads and guarded
 * by locking on themselves. The volatile cancelled flag reaches the worker through the callback's
 * isCancelled.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class ApkDownloader {
    /**
     * Shared with ApkDownloadCallback, which sorts files with it on each state change.
     */
    public final Comparator comparator = new NameComparator(this);
    final Context context;
    /**
     * 1 means no scan has run yet; startWorker sets 2 and the callback later sets 3, 4 or 5.
     */
    int state = 1; //idle

    ArrayList files = new ArrayList();
    /**
     * Volatile so the worker thread sees a cancel set by stop or stopWorker on another thread
     * without locking.
     */
    volatile boolean cancelled = false;

    private DownloadWorker worker = null;
    private DownloadTimer timer = null;
    ArrayList listeners = new ArrayList();
    private DownloaderCallback callback = new ApkDownloadCallback(this);
    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void addListener(Handler handler, int what) {
        Listener listener = new Listener(this);
        listener.handler = handler;
        listener.what = what;
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(Handler handler) {
        synchronized (this.listeners) {
            // Removes only the first listener registered with this handler; returning right after
            // remove means the loop never continues over the modified list.
            for (Listener listener : (ArrayList<Listener>) this.listeners) {
                if (listener.handler == handler) {
                    this.listeners.remove(listener);
                    return;
                }
            }
        }
    }

    /**
     * Only sets the flag and does not wait for the worker, unlike reset. The timer is cancelled
     * and dropped, so the next startWorker creates a fresh one.
     */
    public void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.cancelled = true;
    }

    /**
     * Posts one Message per listener. The listener's own what becomes Message.what, the event code
     * travels in arg1, and this method's arg1 travels in arg2.
     */
    void notifyListeners(int what, int arg1, Object obj) {
        synchronized (this.listeners) {
            for (Listener listener : (ArrayList<Listener>) this.listeners) {
                listener.handler.sendMessage(listener.handler.obtainMessage(listener.what, what, arg1, obj));
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.finalize();
    }

    public ArrayList getFiles() {
        ArrayList arrayList = new ArrayList();
        // In state 1 this returns an empty list and starts a scan. Otherwise it returns a copy
        // taken under the lock, possibly partial while state is 2, so callers can iterate it while
        // the worker keeps adding.
        if (1 != this.state) {
            synchronized (this.files) {
                for (int i = 0; i < this.files.size(); i++) {
                    arrayList.add((AppInfo4) this.files.get(i));
                }
            }
        } else {
            startWorker();
        }
        return arrayList;
    }

    public boolean deleteFile(AppInfo4 appInfo) {
        boolean z = false;
        synchronized (this.files) {
            int i = 0;
            while (i < this.files.size()) {
                AppInfo4 appInfo2 = (AppInfo4) this.files.get(i);
                // Matches by identity, so the caller must pass an object taken from this list. The
                // entry is removed only when the file on disk was deleted; false comes back
                // otherwise, or when nothing matches.
                if (appInfo2 == appInfo) {
                    if (new File(appInfo2.path).delete()) {
                        this.files.remove(i);
                        z = true;
                    }
                    break;
                } else {
                    i++;
                }
            }
        }
        return z;
    }

    public void installApk(AppInfo4 appInfo, Activity activity, int requestCode) {
        Uri fromFile = Uri.fromFile(new File(appInfo.path));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
        intent.addFlags(268435456);
        // Any failure to launch, such as no activity handling the intent, is ignored and nothing
        // is reported to the caller.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    private void stopWorker() {
        if (this.worker != null && this.worker.isAlive()) {
            // Sets cancelled so the worker can stop, then blocks the calling thread until it
            // exits; an interrupt ends the wait early.
            this.cancelled = true;
            try {
                this.worker.join();
            } catch (InterruptedException e) {
            }
        }
        this.worker = null;
    }

    public void reset() {
        stopWorker();
        this.state = 1;
    }

    private void startWorker() {
        // The timer is created once and kept across scans; only stop clears it.
        if (this.timer == null) {
            this.timer = new DownloadTimer(this);
            this.timer.start();
        }
        // The old worker is stopped before files is cleared and cancelled is reset to false, so a
        // still-running worker is not told to continue into the new scan.
        stopWorker();
        this.state = 2;
        this.files.clear();
        this.cancelled = false;
        this.worker = new DownloadWorker(this.context, this.callback);
        this.worker.start();
    }

    /**
     * Refreshes every entry whose package name matches, under the files lock; the list is not
     * re-sorted afterwards.
     */
    void updateByPackage(String packageName) {
        synchronized (this.files) {
            Iterator it = this.files.iterator();
            while (it.hasNext()) {
                AppInfo4 appInfo = (AppInfo4) ((AppInfoBase) it.next());
                if (appInfo.packageName.equals(packageName)) {
                    appInfo.refresh(this.context);
                }
            }
        }
    }
}
