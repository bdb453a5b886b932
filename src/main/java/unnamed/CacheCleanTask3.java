/*
 * Runs as an AsyncTask that deletes each JunkItem's directory under every storage root returned by
 * PackageUtils.getStoragePaths, reporting through a CleanCallback. For each item, cleanEntries
 * deletes root plus filePath recursively and adds up what was removed. The item then either joins
 * the result list (gone from every root) or has the deleted amounts subtracted from its counts.
 * deleteRecursive hands back its results through the deletedCount and deletedSize fields, not a
 * return value, so callers read them straight after each call. cancelTask raises a flag that the
 * loops poll between items and files.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheCleanTask3 extends AsyncTask {
    /**
     * Output of the most recent deleteRecursive call; every call, nested ones included, overwrites
     * these.
     */
    private int deletedCount;
    private long deletedSize;
    private final CleanCallback callback;
    private final Context context;
    private List items;
    // when false, files accepted by DirSizer.isCleanableFile are left alone
    private boolean recursive = true;
    private boolean stopRequested = false;
    /**
     * True routes progress through AsyncTask.publishProgress to the UI thread; false calls the
     * callback directly on the background thread.
     */
    private boolean publishProgress = true;
    /**
     * Counts files across all deleteRecursive calls so that only every eleventh deleted file
     * triggers a progress update.
     */
    int scannedCount = 0;
    /**
     * The most recently published progress index, total and file name, reused by the per-file
     * updates inside deleteRecursive.
     */
    int progress = 0;
    int total = 0;
    String currentName = null;

    @Override
    protected Object doInBackground(Object aobj[]) {
        // AsyncTask passes the execute arguments through; the first must be the list of JunkItem
        // objects to clean.
        return cleanEntries((List[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        finishTask((List) obj);
    }

    @Override
    protected void onProgressUpdate(Object aobj[]) {
        updateProgress((Integer[]) aobj);
    }

    public void setRecursive(boolean flag) {
        recursive = flag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(callback != null) {
            callback.onStart2();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(callback != null) {
            callback.onCancel();
        }
    }

    public void setPublishProgress(boolean flag) {
        publishProgress = flag;
    }

    protected void updateProgress(Integer... ainteger) {
        super.onProgressUpdate(ainteger);
        // The index is checked against the list size before the item is looked up, and nothing is
        // sent when no callback is set.
        if(items != null && items.size() > ainteger[0].intValue() && callback != null) {
            callback.onProgress(ainteger[0].intValue(), ainteger[1].intValue(), (JunkItem)items.get(ainteger[0].intValue()), currentName);
        }
    }

    protected void finishTask(List list) {
        super.onPostExecute(list);
        if(callback != null) {
            // The stop flag is checked here so that a stopped run reports onCancel instead of a
            // partial result.
            if(isStopRequested()) {
                callback.onCancel();
            } else {
                callback.onResult(list);
            }
        }
    }

    private void publish(boolean flag, Integer ainteger[]) {
        if(flag) {
            publishProgress(ainteger);
        } else
        if(callback != null) {
            callback.onProgress(ainteger[0].intValue(), ainteger[1].intValue(), (JunkItem)items.get(ainteger[0].intValue()), currentName);
        }
    }

    protected List cleanEntries(List... alist) {
        ArrayList arraylist =null;
        // With no storage roots the task does nothing and returns null.
        ArrayList arraylist1 = PackageUtils.getStoragePaths(context);
            if(arraylist1 != null && arraylist1.size() > 0) {
                items = (List)alist[0];
                if(items != null && items.size() > 0) {
                    arraylist = new ArrayList(items.size());
                    progress = 0;
                    total = items.size();
                    currentName = null;
                    publish(publishProgress, new Integer[] {
                        Integer.valueOf(progress), Integer.valueOf(total)
                    });
                    int i = items.size();
                    int i2 = 0;
                    while(i2 < i) {
                        JunkItem junkitem = (JunkItem)items.get(i2);
                        int j = 0;
                        long l = 0L;
                        // Stays true only if the item's path exists under none of the roots after
                        // deletion.
                        boolean flag = true;
                        Iterator iterator = arraylist1.iterator();
                        do {
                            if(!iterator.hasNext()){
                                break;
                            }
                            String s = (String)iterator.next();
                            // filePath is appended to the root directly, so it has to begin with a
                            // path separator.
                            File file = new File((new StringBuilder(String.valueOf(s))).append(junkitem.filePath).toString());
                            if(file.exists() && file.isDirectory()) {
                                deleteRecursive(file);
                                // deletedCount and deletedSize must be read right after the call,
                                // before the next call overwrites them.
                                j += deletedCount;
                                l += deletedSize;
                            }
                            if(file.exists()) {
                                flag = false;
                            }
                        } while(true);
                        // The result list therefore holds only items whose path is gone from every
                        // root.
                        if(flag) {
                            arraylist.add(junkitem);
                        } else {
                            junkitem.fileCount = junkitem.fileCount - j;
                            junkitem.size = junkitem.size - l;
                            // Example: an item recorded as 10 files whose deletion removed 12
                            // drops to -2, so clearEntry replaces both counts with a fresh
                            // measurement of what remains on disk.
                            if(junkitem.fileCount <= 0 || junkitem.size <= 0L) {
                                clearEntry(junkitem);
                            }
                        }
                        // Stopping takes effect only after the current item is finished, and the
                        // partial result list is returned.
                        if(isStopRequested()) {
                            break;
                        }
                        // The zero-based index is reported, so for 3 items the updates are 0, 0, 1
                        // and 2 of 3.
                        progress = i2;
                        total = i;
                        currentName = null;
                        publish(publishProgress, new Integer[] {
                            Integer.valueOf(progress), Integer.valueOf(total)
                        });
                        i2++;
                    }
                }
            }
        
        return arraylist;
    }

    /**
     * Recomputes the item's counts from disk by summing DirSizer's static totals over every root
     * where the path exists; a path found under no root gives 0 files and 0 bytes. With no roots
     * the item is left unchanged.
     */
    private void clearEntry(JunkItem junkitem) {
        ArrayList arraylist = PackageUtils.getStoragePaths(context);
        if(arraylist != null && arraylist.size() > 0) {
            int i = 0;
            long l = 0L;
            String s;
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
                s = (String)iterator.next();
                File file = new File((new StringBuilder(String.valueOf(s))).append(junkitem.filePath).toString());
                if(file.exists()) {
                    DirSizer.measureDir(file);
                    i += DirSizer.totalFiles;
                    l += DirSizer.totalSize;
                }
            }

            junkitem.fileCount = i;
            junkitem.size = l;
        }
    }

    private void deleteRecursive(File file) {
        // Reset first so that every early return reports nothing deleted.
        deletedCount = 0;
        deletedSize = 0L;
        if(isStopRequested()) {
            return;
        }
        if(!file.exists()){
        	return;
        }
            if(file.isFile()) {
                if(!recursive && DirSizer.isCleanableFile(file)) {
                    return;
                }
                scannedCount = scannedCount + 1;
                // The counter runs 1 to 11; on the eleventh file it resets and publishes the
                // current file name.
                if(scannedCount > 10) {
                    scannedCount = 0;
                    if(isStopRequested()) {
                        return;
                    }
                    currentName = file.getName();
                    publish(publishProgress, new Integer[] {
                        Integer.valueOf(progress), Integer.valueOf(total)
                    });
                }
                long l = file.length();
                file.delete();
                // A file is counted only if it is really gone after delete, so a failed deletion
                // adds nothing.
                if(!file.exists()) {
                    deletedSize = deletedSize + l;
                    deletedCount = deletedCount + 1;
                }
            } else
            if(file.isDirectory()) {
                // listFiles can return null; the loop then treats the directory as empty.
                File afile[] = file.listFiles();
                int count = 0;
                long size = 0L;
                for(int j=0;afile != null && j < afile.length;j++){
                	if(isStopRequested()){
                		break;
                	}
                	deleteRecursive(afile[j]);
                	// Child totals are added up here because each nested call overwrites the
                	// shared fields.
                	count += deletedCount;
                	size += deletedSize;
                }
                deletedCount = count;
                deletedSize = size;
            }
            // This also tries to remove the directory itself, which works only once it is empty;
            // the directory is not counted. For a file already deleted, the call returns false.
            file.delete();
    
    }

    public CacheCleanTask3(Context context1, CleanCallback cleanhandler) {
        context = context1;
        callback = cleanhandler;
    }

    public void cancelTask() {
        // The flag is set as well as cancel(true) because the deletion loops poll isStopRequested
        // instead of relying on interruption.
        stopRequested = true;
        cancel(true);
    }

    public boolean isStopRequested() {
        return stopRequested || isCancelled();
    }
}
