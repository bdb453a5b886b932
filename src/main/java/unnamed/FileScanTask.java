/*
 * Walks each mounted storage root in the background and sorts junk into five categories: temp
 * files (index 0), small thumbnails (1), logs (2), numbered LOST.DIR files (3) and empty
 * directories (4). The worker thread fills the categories through scanFile and scanDirectory, then
 * totals each category's count and size. onPostExecute hands the array to the listener; after a
 * cancel, onCancelled totals the partial lists and hands those over instead. Top-level directories
 * named in one index are skipped, and folders named in a second index are scanned as well.
 * Progress goes through publishProgress or straight to the listener, chosen by setNotifyProgress
 * before execute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileScanTask extends AsyncTask<Void, String, JunkCategory[]> {
    
    private final Context context;
    /**
     * One JunkCategory per index 0–4, created at the start of doInBackground; until then every
     * slot is null, which onCancelled's null check allows for.
     */
    private JunkCategory[] categories;
    private final ScanListener6 listener;
    /**
     * Names with a leading slash whose top-level folders are skipped; reloaded for each storage
     * root and set back to null after that root's top-level pass.
     */
    private List exclusions;
    /**
     * True sends progress through publishProgress to the main thread; false calls the listener
     * directly on the worker thread.
     */
    private boolean notifyProgress;
    /**
     * Files seen by scanFile since the last throttled progress report.
     */
    int visitCount;
    
    public FileScanTask(Context context, ScanListener6 listener) {
        this.categories = new JunkCategory[5];
        this.exclusions = null;
        this.notifyProgress = true;
        this.visitCount = 0;
        
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCancelled() {
        // Runs on the main thread in place of onPostExecute once the task is cancelled, so the
        // partial lists are totalled here before the listener sees them.
        super.onCancelled();
        synchronized (this) {
            if (exclusions != null) {
                exclusions.clear();
                exclusions = null;
            }
        }
        if (listener != null) {
            if (categories != null) {
                synchronized (this) {
                    // Same totals as at the end of doInBackground, taken over whatever the lists
                    // held when the scan stopped.
                    for (int i = 0; i < categories.length; i++) {
                        JunkCategory localJunkCategory = categories[i];
                        int fileNum = 0;
                        long fileSize = 0;
                        if (localJunkCategory != null) {
                            if (localJunkCategory.fileList != null) {
                                for (Iterator localIterator = localJunkCategory.fileList.iterator();
                                     localIterator.hasNext();) {
                                    File file = (File)localIterator.next();
                                    fileNum++;
                                    if (!file.isDirectory()) {
                                        fileSize += file.length();
                                    }
                                }
                            }
                            localJunkCategory.fileNum = fileNum;
                            localJunkCategory.totalSize = fileSize;
                        }
                    }
                }
            }
            listener.onScanCancelled(categories);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onScanStart();
        }
    }

    @Override
    protected void onPostExecute(JunkCategory[] result) {
        super.onPostExecute(result);
        synchronized (this) {
            if (exclusions != null) {
                exclusions.clear();
                exclusions = null;
            }
        }
        if (listener != null) {
            listener.onScanFinished(result);
        }
    }

    public void setNotifyProgress(boolean notifyProgress) {
        this.notifyProgress = notifyProgress;
    }

    private void reportProgress(boolean notify, String progress) {
        if (notify) {
            publishProgress(new String[]{progress});
        } else if (listener != null) {
            listener.onScanProgress(progress);
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onScanProgress(values[0]);
        }
    }

    @Override
    protected JunkCategory[] doInBackground(Void[] Void) {
        synchronized (this) {
            // Every slot is filled before any scan, so scanFile can add to categories[0..4]
            // without null checks.
            for (int i = 0; i < 5; i++) {
                categories[i] = new JunkCategory(i);
            }
        }
        // Without mounted external storage nothing is walked, and the new categories go straight
        // to the totals pass.
        if (Environment.getExternalStorageState().equals("mounted")) {
            ArrayList paths = PackageUtils.getStoragePaths(context);
            if (paths == null) {
                // A null path list returns at once, skipping the totals pass below.
                return categories;
            }
            for(Object pathObject : paths) {
                String path = (String)pathObject;
                try {
                    synchronized (this) {
                        // The exclusion index is read again for every storage root.
                        exclusions = AssetIndexReader.readExpIndex(context);
                    }
                    File[] files = new File(path).listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];
                            if ((file != null) && (file.exists())) {
                                // Cancellation ends only this root's top-level loop; the
                                // index-listed folders below are still entered until scanDirectory
                                // sees the flag.
                                if (isCancelled()) {
                                    break;
                                }
                                reportProgress(notifyProgress, file.getAbsolutePath());
                                if (file.isDirectory()) {
                                    if (!isExcluded(file.getName())) {
                                        // A non-excluded directory has its contents scanned first,
                                        // then falls through so scanFile checks the directory
                                        // itself as a possible empty folder.
                                        scanDirectory(file.listFiles());
                                    } else {
                                        // An excluded directory is skipped entirely, including the
                                        // empty-folder check.
                                        continue;
                                    }
                                }
                                scanFile(file);
                            }
                        }
                        // Exclusions apply only to top-level entries, so they are dropped before
                        // the index-listed folders are scanned.
                        exclusions = null;
                        List ip_paths = AssetIndexReader.readIpIndex(context);
                        if (ip_paths != null) {
                            for (int i = 0; i < ip_paths.size(); i++) {
                                // Each index entry is appended to the root path string as it is,
                                // so it forms a child path only if it begins with a separator.
                                File directory = new File(
                                        path + ((String) ip_paths.get(i)));
                                if ((directory.exists()) && (directory.isDirectory())) {
                                    scanDirectory(directory.listFiles());
                                    if (isCancelled()) {
                                        break;
                                    }
                                }
                                    
                            }
                        }
                    }
                } catch (OutOfMemoryError localOutOfMemoryError) {
                    // Either error abandons only the current root; the categories keep what was
                    // already gathered and the loop goes on to the next root.
                    Log.e(FileScanTask.class.getSimpleName(), "OutOfMemoryError:", localOutOfMemoryError);
                } catch (StackOverflowError localStackOverflowError) {
                    Log.e(FileScanTask.class.getSimpleName(), "StackOverflowError:", localStackOverflowError);
                }
            }
        }
        synchronized (this) {
            for (int i = 0; i < categories.length; i++) {
                JunkCategory junkCategory = categories[i];
                int length = 0;
                long totalSize = 0L;
                // Directories, the empty-folder category, count toward fileNum but add nothing to
                // totalSize.
                for (Iterator localIterator = junkCategory.fileList.iterator(); localIterator.hasNext();) {
                    File file = (File)localIterator.next();
                    length++;
                    if (!file.isDirectory()) {
                        totalSize += file.length();
                    }
                }
                junkCategory.fileNum = length;
                junkCategory.totalSize = totalSize;
            }
        }
        return categories;
    }

    private boolean isExcluded(String flag) {
        if (exclusions != null) {
            synchronized (this) {
                for (int i=0; i<exclusions.size(); i++) {
                    // Only the bare name with a slash added is compared, so a folder named abc
                    // matches an entry "/abc" but not "/x/abc".
                    if (("/" + flag).equals(exclusions.get(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true once the file is added to a category; false when it no longer exists, matches
     * nothing, or the task was found cancelled at a progress checkpoint. Earlier tests win, so a
     * .tmp file inside LOST.DIR lands in category 0, not 3.
     */
    private boolean scanFile(File file) {
        if (file.exists()) {
            visitCount++;
            // visitCount reaches 31 before it exceeds 30, so the report and the cancellation check
            // fire on every 31st file seen, after which the count restarts from 0.
            if (visitCount > 30) { // report progress once every 30 visited files
                visitCount = 0;
                if (isCancelled()) {
                    return false;
                }
                reportProgress(notifyProgress, file.getAbsolutePath());
            }
            synchronized (this) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // A directory whose listFiles gives null or nothing counts as empty, except
                    // one named LOST.DIR; a directory with children matches no category.
                    if ((files == null || files.length <= 0)
                            && !file.getName().equals("LOST.DIR")) {
                        categories[4].fileList.add(file);
                        return true;
                    }
                } else {
                    String absolutePath = file.getAbsolutePath();
                    if (absolutePath.endsWith(".tmp")
                            || (absolutePath.contains("dalvik-cache"))) {
                        categories[0].fileList.add(file);
                        return true;
                    } else if (absolutePath.contains("/DCIM/.thumbnails/") && isThumbnail(file)) {
                        categories[1].fileList.add(file);
                        return true;
                    } else if (absolutePath.endsWith(".log")) {
                        categories[2].fileList.add(file);
                        return true;
                    } else if (absolutePath.contains("/LOST.DIR/")) {
                        // Only all-digit names count; other files under LOST.DIR fall through and
                        // return false.
                        if (TextUtils.isDigitsOnly(file.getName())) {
                            categories[3].fileList.add(file);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A .jpg qualifies only below 61440 bytes (60 KiB), while a name starting with .thumbdata
     * qualifies at any size; both tests look at the file name, not the path.
     */
    private boolean isThumbnail(File file) {
        if ((file != null) && (file.exists()) && (file.isFile())) {
            if (file.getName().endsWith(".jpg")) {
                return file.length() < 61440L;
            } else if (file.getName().startsWith(".thumbdata")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans each entry and, for an existing directory that scanFile does not claim, scans its
     * direct children as well, going no deeper. Given the children of a top-level folder a, this
     * reaches a/b and a/b/c but not a/b/c/d.
     */
    private void scanDirectory(File[] directories) {
        try {
            if ((directories != null) && (directories.length > 0)) {
                for (int i = 0; i < directories.length; i++) {
                    if (!scanFile(directories[i])) {
                        if ((directories[i].isDirectory())
                                && (directories[i].exists())) {
                            File[] files = directories[i].listFiles();
                            if (files != null) {
                                for (int index = 0; index < files.length; index++) {
                                    scanFile(files[index]);
                                }
                            }
                        }
                    }
                    // Checked after every entry, so a cancel ends the walk within one entry and
                    // its children.
                    if (isCancelled()) {
                        return;
                    }
                }
            }
        } catch (Exception localException) {
            // Any exception drops the rest of this array; entries already added to categories
            // stay.
            Log.e(FileScanTask.class.getSimpleName(), "Crash while parse file ", localException);
        }
    }
}
