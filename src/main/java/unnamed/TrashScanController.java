/*
 * Drives a junk-file scan and a later deletion over five fixed categories, and turns their results
 * into one EntryInfo per category for callers. startClear posts a FileScanTask, and startScan
 * posts a DeleteFileTask over categories chosen from the last scan's results; both tasks call back
 * into this object as their listener. Callbacks registered on scanNotifier or deleteNotifier get a
 * count, progress and one result, then are unregistered. state is -1 when idle, 1 while scanning
 * and 2 while deleting; pause cancels a scan, resume cancels a deletion, and stop cancels either
 * and releases lists and callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

import java.util.ArrayList;
import java.util.List;

public class TrashScanController implements ClearTask, ScanListener6, CategoryListener {

    /**
     * Resource names of the category labels; position i matches category index i in the scan's
     * array and EntryInfo.id.
     */
    private static final String[] categoryKeys = new String[] {
            "sysclear_cate_system_temp", "sysclear_cate_thumbnail",
            "sysclear_cate_log", "sysclear_cate_lost_dir",
            "sysclear_cate_empty_dir"};
    
    final Context context;
    /**
     * Callbacks for the scan and for the deletion, each set cleared once its result has been sent.
     */
    CallbackBroadcaster scanNotifier;
    CallbackBroadcaster deleteNotifier;
    /**
     * -1 idle, 1 scanning, 2 deleting; set by the start calls and callbacks, and recomputed from
     * the live tasks by getState.
     */
    int state;
    /**
     * One EntryInfo per category, built in the constructor; summaries are rewritten after each
     * scan or deletion, and releaseResources clears and nulls the list.
     */
    List entries;
    /**
     * JunkCategory results of the last scan, finished or cancelled, in category order; startScan
     * needs them and copies its file lists from them.
     */
    List categories;
    /**
     * Categories chosen for the current deletion, read again when its results arrive.
     */
    List selectedIndexes;
    /**
     * Handler on the main looper, used to create and start the tasks.
     */
    Handler handler;
    /**
     * Set by stop while a task runs, so the matching cancel callback releases resources after it
     * reports.
     */
    boolean cancelled;
    /**
     * Loaded on first use by the progress callbacks.
     */
    private String scanTitle;
    private String deleteTitle;
    FileScanTask scanTask;
    DeleteFileTask deleteTask;
    // Cancel callbacks still due from pause() and resume(), and how many of them belong to a task
    // that a newer scan or deletion has replaced.
    private int pendingScanCancels;
    private int staleScanCancels;
    private int pendingDeleteCancels;
    private int staleDeleteCancels;
    
    public TrashScanController(Context context) {
        this.scanNotifier = new CallbackBroadcaster();
        this.deleteNotifier = new CallbackBroadcaster();
        this.state = -1;
        this.entries = null;
        this.categories = null;
        this.selectedIndexes = null;
        this.handler = new Handler(Looper.getMainLooper());
        this.cancelled = false;
        this.scanTitle = null;
        this.deleteTitle = null;
        this.context = context;
        
        // Entry ids equal the category index, which updateSummaries matches against positions in
        // result arrays.
        this.entries = new ArrayList();
        for (int i=0; i<categoryKeys.length; i++) {
            EntryInfo entryInfo = new EntryInfo();
            entryInfo.id = i;
            entryInfo.name = StorageUtils.getStringByName(this.context, categoryKeys[i]);
            entryInfo.summary = "";
            entryInfo.extra = null;
            this.entries.add(entryInfo);
        }
    }

    @Override
    public int getState() {
        // Worked out from live, uncancelled tasks rather than the stored value, so once pause
        // nulls the scan task this gives -1 even before the cancel callback arrives.
        if (isScanning()) {
            state = 1;
        } else if (isDeleting()) {
            state = 2;
        } else {
            state = -1;
        }
        return state;
    }

    @Override
    public List getEntries() {
        return this.entries;
    }

    /**
     * A call while scanning adds the callback to the running scan and returns 1. A call during
     * deletion returns 2 without registering the callback. Only a newly posted scan returns 0.
     * selectCateIndex is not used, and every category is scanned. As in the other modules and
     * their caller ClearCmdHandler, startClear scans and startScan deletes.
     */
    @Override
    public int startClear(int[] selectCateIndex, ProgressCallback callback) {
        if (isScanning()) {
            state = 1;
            scanNotifier.register(callback);
            return state;
        } else if (isDeleting()) {
            state = 2;
            return state;
        } else {
            state = 1;
            scanNotifier.register(callback);
            
            // Cancels still pending belong to the task being replaced; marking them stale lets
            // onScanCancelled swallow them. With one pause before this call, pending is 1 and
            // stale 1; the old task's callback drops both to 0 and returns, so the new scan keeps
            // its task, state and callbacks.
            staleScanCancels = pendingScanCancels;
            // The task is only created and executed when this runnable runs on the main thread, so
            // isScanning stays false until then.
            handler.post(new ScanStarter2(this));
            return 0;
        }
    }

    /**
     * Starts the deletion (see startClear). During a scan it returns 1 without registering; during
     * a deletion the callback joins it and 2 is returned. Without stored scan results or a usable
     * selection it returns -1 and registers nothing.
     */
    @Override
    public int startScan(int[] selectCateIndex, ProgressCallback callback) {
        if (isScanning()) {
            state = 1;
            return state;
        } else if (isDeleting()) {
            state = 2;
            deleteNotifier.register(callback);
            return state;
        } else if ((categories != null) && (categories.size() > 0) && hasValidSelection(selectCateIndex)) {
            state = 2;
            deleteNotifier.register(callback);
            
            // Same stale marking as in startClear, applied to deletion cancels.
            staleDeleteCancels = pendingDeleteCancels;
            selectedIndexes = new ArrayList();
            // A null selection takes every stored category by its cateType.
            if (selectCateIndex == null) {
                for (int i = 0; i < categories.size(); i++) {
                    selectedIndexes.add(((JunkCategory)categories.get(i)).cateType);
                }
            } else {
                // Indexes at or past the number of stored categories are dropped: with 5 stored,
                // {0, 2, 7} selects 0 and 2.
                for (int index = 0; index < selectCateIndex.length; index++) {
                    if (!isOutOfRange(selectCateIndex[index])) {
                        selectedIndexes.add(selectCateIndex[index]);
                    }
                }
            }
            
            // New categories leave the stored scan lists untouched; only the selected slots get
            // their file lists copied in, so the task sees empty lists elsewhere.
            JunkCategory[] junkCategories = new JunkCategory[categoryKeys.length];
            for (int i = 0; i < junkCategories.length; i++) {
                junkCategories[i] = new JunkCategory(i);
            }
            for (int i = 0; i < junkCategories.length; i++) {
                if (selectedIndexes.contains(i)) {
                    junkCategories[i].fileList.addAll(((JunkCategory)this.categories.get(i)).fileList);
                }
            }
            
            handler.post(new DeleteStarter(this, junkCategories));
            return 0;
        } else {
            state = -1;
            return state;
        }
    }

    @Override
    public void pause() {
        if ((state == 1) && (isScanning()) && (scanTask != null)) {
            scanTask.cancel(true);
            scanTask = null;
            pendingScanCancels++;
        }
    }

    @Override
    public void resume() {
        if ((state == 2) && (isDeleting()) && (deleteTask != null)) {
            deleteTask.cancel(true);
            deleteTask = null;
            pendingDeleteCancels++;
        }
    }

    @Override
    public void stop() {
        if (state == -1) {
            releaseResources();
        } else if (state == 2) {
            this.cancelled = true;
            if (deleteTask != null) {
                deleteTask.cancel(true);
                deleteTask = null;
            }
        } else if (state == 1) {
            this.cancelled = true;
            if (scanTask != null) {
                scanTask.cancel(true);
                scanTask = null;
            }
        }
    }

    @Override
    public void onScanStart() {
        state = 1;
        for (int i=0; i<entries.size(); i++) {
            ((EntryInfo)entries.get(i)).summary = StorageUtils.getStringByName(context, "sysclear_trash_searching");
            ((EntryInfo)entries.get(i)).extra = null;
        }
        scanNotifier.notifyCount(1);
    }

    @Override
    public void onScanCancelled(JunkCategory[] results) {
        // A cancel counted by pause is consumed here; if it belongs to a replaced task the method
        // returns before touching state, scanTask or the callbacks.
        if (pendingScanCancels > 0) {
            pendingScanCancels--;
            if (staleScanCancels > 0) {
                staleScanCancels--;
                return;
            }
        }
        state = -1;
        scanTask = null;
        
        int filesNum = 0;
        long filesSize = 0;
        if (results != null) {
            // Partial results replace the stored categories, so a later startScan deletes from
            // what was found before the cancel.
            this.categories = new ArrayList();
            try {
                // A null element throws here and ends the loop with the totals and list built so
                // far; the scan task's array holds nulls until doInBackground fills it.
                for (int i = 0; i < results.length; i++) {
                    filesNum += results[i].fileNum;
                    filesSize += results[i].totalSize;
                    this.categories.add(results[i]);
                }
            } catch (Exception localException) {
            }
        }
        updateSummaries(results);

        String resultMessage = "";
        String[] resultMessageVariable = null;
        // With no files found the message stays empty and no values are sent, unlike
        // onScanFinished.
        if (filesNum > 0) {
            resultMessage = StorageUtils.getStringByName(context, "sysclear_cate_scan_result");
            resultMessageVariable = new String[2];
            resultMessageVariable[0] = (filesNum + "");
            resultMessageVariable[1] = StorageUtils.formatSize(filesSize);
        }
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.type = 1;
        // Status 1 marks a cancelled scan; onScanFinished sends 0.
        resultInfo.resultStatus = 1;
        resultInfo.resultMsg = resultMessage;
        if (resultMessageVariable == null) {
            resultInfo.resultMsgVariable = null;
        } else {
            resultInfo.resultMsgVariable = new String[2];
            resultInfo.resultMsgVariable[0] = resultMessageVariable[0];
            resultInfo.resultMsgVariable[1] = resultMessageVariable[1];
        }
        resultInfo.list = entries;
        resultInfo.extra = null;
        scanNotifier.notifyResult(resultInfo);
        scanNotifier.unregisterAll();
        
        // Only a cancel that came from stop releases resources, and only after the callbacks have
        // been told.
        if (this.cancelled) {
            releaseResources();
        }
    }

    @Override
    public void onScanProgress(String progress) {
        state = 1;
        
        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.type = 1;
        if (scanTitle == null) {
            scanTitle = StorageUtils.getStringByName(context, "sysclear_trash_searching_title");
        }
        if (scanTitle != null) {
            progressInfo.progressMsg = String.format(scanTitle, new Object[] {progress});
        }
        progressInfo.progressMsgVariable = null;
        progressInfo.progress = -1;
        progressInfo.max = -1;
        progressInfo.extra = null;
        scanNotifier.notifyProgress(progressInfo, null);
    }

    @Override
    public void onScanFinished(JunkCategory[] results) {
        state = -1;
        scanTask = null;
        
        int filesNum = 0;
        long filesSize = 0;
        if (results != null) {
            this.categories = new ArrayList();
            for (int i=0; i<results.length; i++) {
                filesNum += results[i].fileNum;
                filesSize += results[i].totalSize;
                this.categories.add(results[i]);
            }
        }
        updateSummaries(results);
        
        String resultMessage = "";
        String[] resultMessageVariable = null;
        if (filesNum > 0) {
            resultMessage = StorageUtils.getStringByName(context, "sysclear_cate_scan_result");
            resultMessageVariable = new String[2];
            resultMessageVariable[0] = (filesNum + "");
            resultMessageVariable[1] = StorageUtils.formatSize(filesSize);
        } else {
            resultMessage = StorageUtils.getStringByName(context, "sysclear_trash_no_need_at_all");
        }
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.type = 1;
        resultInfo.resultStatus = 0;
        resultInfo.resultMsg = resultMessage;
        if (resultMessageVariable == null) {
            resultInfo.resultMsgVariable = null;
        } else {
            resultInfo.resultMsgVariable = new String[2];
            resultInfo.resultMsgVariable[0] = resultMessageVariable[0];
            resultInfo.resultMsgVariable[1] = resultMessageVariable[1];
        }
        resultInfo.list = entries;
        resultInfo.extra = null;
        scanNotifier.notifyResult(resultInfo);
        scanNotifier.unregisterAll();
    }

    @Override
    public void onScanStart2() {
        state = 2;
        deleteNotifier.notifyCount(1);
    }

    @Override
    public void onProgressMessage(int catetagory, int filesNum, String progress) {
        state = 2;
        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.type = 1;
        if (this.deleteTitle == null) {
            this.deleteTitle = StorageUtils.getStringByName(context, "sysclear_trash_deleteing_title");
        }
        progressInfo.progressMsg = this.deleteTitle + progress;
        progressInfo.progress = -1;
        progressInfo.max = -1;
        progressInfo.extra = null;
        deleteNotifier.notifyProgress(progressInfo, null);
    }
    
    @Override
    public void onScanCancelled() {
        if (pendingDeleteCancels > 0) {
            pendingDeleteCancels--;
            if (staleDeleteCancels > 0) {
                staleDeleteCancels--;
                return;
            }
        }
        state = -1;
        
        deleteTask = null;
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.type = 1;
        resultInfo.resultStatus = 1;
        resultInfo.resultMsg = null;
        resultInfo.resultMsgVariable = null;
        resultInfo.list = null;
        resultInfo.extra = null;
        deleteNotifier.notifyResult(resultInfo);
        deleteNotifier.unregisterAll();
        
        if (cancelled) {
            releaseResources();
        }
    }

    @Override
    public void onCategoriesScanned(JunkCategory[] results) {
        state = -1;
        deleteTask = null;
        
        // Relies on a stored scan result; startScan refuses to start a deletion without one.
        JunkCategory[] categories = new JunkCategory[this.categories.size()];
        for (int i=0; i<categories.length; i++) {
            categories[i] = ((JunkCategory)this.categories.get(i));
        }
        if (results != null) {
            for (int j = 0; j < categories.length; j++) {
                if (selectedIndexes.contains(j)) {
                    categories[j] = results[j];
                    categories[j].cleaned = true;
                }
            }
        }
        updateSummaries(categories);

        int filesNum = 0;
        long filesSize = 0;
        if (categories != null) {
            for (int i=0; i<categories.length; i++) {
                filesNum += categories[i].fileNum;
                filesSize += categories[i].totalSize;
            }
        }
        String resultMessage = "";
        String[] resultMessageVariable = null;
        if (filesNum > 0) {
            resultMessage = StorageUtils.getStringByName(context, "sysclear_cate_scan_result");
            resultMessageVariable = new String[2];
            resultMessageVariable[0] = (filesNum + "");
            resultMessageVariable[1] = StorageUtils.formatSize(filesSize);
        } else {
            resultMessage = StorageUtils.getStringByName(context, "sysclear_trash_no_need_at_all");
        }
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.type = 1;
        resultInfo.resultStatus = 0;
        resultInfo.resultMsg = resultMessage;
        if (resultMessageVariable == null) {
            resultInfo.resultMsgVariable = null;
        } else {
            resultInfo.resultMsgVariable = new String[2];
            resultInfo.resultMsgVariable[0] = resultMessageVariable[0];
            resultInfo.resultMsgVariable[1] = resultMessageVariable[1];
        }
        resultInfo.list = entries;
        resultInfo.extra = null;
        deleteNotifier.notifyResult(resultInfo);
        deleteNotifier.unregisterAll();
    }
    
    /**
     * Afterwards entries, categories and selectedIndexes are null, so getEntries returns null.
     */
    private void releaseResources() {
        if (this.scanNotifier != null) {
            this.scanNotifier.unregisterAll();
        }
        if (this.deleteNotifier != null) {
            this.deleteNotifier.unregisterAll();
        }
        if (this.selectedIndexes != null) {
            this.selectedIndexes.clear();
            this.selectedIndexes = null;
        }
        if (this.entries != null) {
            this.entries.clear();
            this.entries = null;
        }
        if (this.categories != null) {
            this.categories.clear();
            this.categories = null;
        }
    }

    /**
     * Pairs each entry with the result at index entry.id. Zero files gives the undetected text
     * with the name; empty folders (id 4) show only a count, since directories add no size; others
     * show count and formatted size. Null or empty results mark every entry undetected, and an
     * entry whose id lies past the end of results keeps its old summary.
     */
    private void updateSummaries(JunkCategory[] results) {
        for (int i=0; i<entries.size(); i++) {
            EntryInfo entry = (EntryInfo)entries.get(i);
            if ((results != null) && (results.length > 0)) {
                for (int j=0; j<results.length; j++) {
                    if (entry.id == j) {
                        if (results[j].fileNum <= 0) {
                            entry.summary = String.format(StorageUtils.getStringByName(context,
                                    "sysclear_trash_clean_undetected"), entry.name);
                            entry.extra = null;
                            break;
                        } else {
                            if (entry.id == 4) { // empty_folder
                                entry.summary = StorageUtils.getStringByName(
                                        context, "sysclear_trash_empty_folder_num");
                                entry.extra = new String[1];
                                entry.extra[0] = ("" + results[j].fileNum);
                            } else {
                                entry.summary = StorageUtils.getStringByName(context, "sysclear_cate_file_num");
                                entry.extra = new String[2];
                                entry.extra[0] = ("" + results[j].fileNum);
                                entry.extra[1] = StorageUtils.formatSize(results[j].totalSize);
                            }
                            break;
                        }
                    }
                }
            } else {
                entry.summary = String.format(
                        StorageUtils.getStringByName(context, "sysclear_trash_clean_undetected"), entry.name);
                entry.extra = null;
            }
        }
    }

    /**
     * A task cancelled by pause or stop counts as not running even while its thread winds down;
     * isDeleting works the same way.
     */
    private boolean isScanning() {
        if ((scanTask != null) && (!scanTask.isCancelled())) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDeleting() {
        if ((deleteTask != null) && (!deleteTask.isCancelled())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only the upper bound: with 5 stored categories, 4 is in range and 5 is out; with none
     * stored, every index is out.
     */
    private boolean isOutOfRange(int selectCateIndex) {
        if ((categories == null) || (categories.size() <= 0) || (selectCateIndex >= categories.size())) {
            return true;
        } 
        return false;
    }

    /**
     * A null or empty selection passes, though only null then selects every category and an empty
     * array selects none; otherwise one in-range index is enough, so {7, 9} against 5 categories
     * fails and startScan returns -1.
     */
    private boolean hasValidSelection(int[] selectCateIndex) {
        if ((selectCateIndex != null) && (selectCateIndex.length > 0)) {
            for (int i = 0; i < selectCateIndex.length; i++) {
                if (!isOutOfRange(selectCateIndex[i])) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }
}
