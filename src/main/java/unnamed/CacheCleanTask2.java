/*
 * Clears application caches one package at a time on a background thread while a cancellable
 * progress dialog tracks the work. onPreExecute sends message 5 to the item's handler and builds
 * the dialog. cleanCaches walks the list and calls CacheDeleter.clearCache for each entry,
 * publishing a type-1 progress before each call and a type-2 progress after each success.
 * updateProgress applies those updates on the UI thread. onCleanFinished dismisses the dialog,
 * shows a toast with the totals and posts message 6 with the cleaned size. The cancelled flag is
 * set by CleanCancelClickListener and read by the loop.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Message;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.sysclear.SysClearCacheItem1;
import com.qihoo360.mobilesafe.sysclear.SysClearCacheList;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

public class CacheCleanTask2 extends AsyncTask {
    final SysClearCacheItem1 item;
    private final int progressUpdate;
    private final int progressItemCleaned;
    private final int resultCancelled;
    private final int resultFailed;
    private final int resultFinished;
    private ArrayList items;
    /**
     * The background loop writes these two fields before publishing progress, and updateProgress
     * reads them to label the dialog and to notify the clean listener.
     */
    private String currentPath;
    private GarbageInfo currentItem;
    CancellableProgressDialog progressDialog;
    /**
     * Set by CleanCancelClickListener and checked only at the top of each loop iteration, so an
     * entry whose clear has already begun still completes.
     */
    boolean cancelled;
    private int cleanedCount;
    /**
     * Running total of cleaned entry sizes, cast to int on each add. It is later widened to long
     * for message 6.
     */
    private int cleanedSize;

    public CacheCleanTask2(SysClearCacheItem1 a1, ArrayList a2) {
        super();
        this.item = a1;
        this.progressUpdate = 1;
        this.progressItemCleaned = 2;
        this.resultCancelled = 1;
        this.resultFailed = 2;
        this.resultFinished = 3;
        this.items = null;
        this.currentPath = null;
        this.currentItem = null;
        this.progressDialog = null;
        this.cancelled = false;
        this.cleanedCount = 0;
        this.cleanedSize = 0;
        this.items = a2;
    }

    public void showProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.showDialog();
        }
    }

    // Returns 1 when cancelled, 2 when a deletion fails, 3 when all items were processed.
    protected Integer cleanCaches(Integer... param) {
        // Entries are processed in list order, and the loop stops at the first cancel, failure or
        // exception, so later entries are left untouched.
        for(int i = 0; i<this.items.size(); i++) {
            GarbageInfo g = (GarbageInfo)this.items.get(i);
            if(this.cancelled) {
                return 1;
            }

            this.currentPath = g.label;
            try {
                // Type-1 progress carries the zero-based index and the list size. With 3 entries
                // the dialog shows 0, 1 and 2 before each clear, and onCleanFinished sets it to 3.
                publishProgress(new Integer[]{1, i, this.items.size()});
                int ret = CacheDeleter.clearCache(SysClearCacheItem1.getClient(this.item), SysClearCacheItem1.getAppContext(this.item), g.packageName);
                // Any nonzero result from clearCache ends the whole run with 2. Entries cleaned
                // before this one stay counted for the toast and for message 6.
                if(ret!=0){
                    PadScrollActivity activity = SysClearCacheItem1.getActivity(this.item);
                    if(activity!=null){
                        ((SysClearCacheList)activity).onCacheClearFailed();
                    }
                    return 2;
                }
                this.cleanedCount++;
                // For example, entries of sizes 100 and 250 leave cleanedSize at 350 after the
                // second success.
                this.cleanedSize = (int)(this.cleanedSize + g.size);
                SysClearCacheItem1.getAdapter(this.item).removeItem(g, false);

                // currentItem is set only after the adapter removal, so the type-2 progress
                // reports the entry that was just cleaned.
                this.currentItem = g;
                publishProgress(new Integer[]{2});
            }
            catch (Exception e) {
                // Any exception thrown while handling an entry ends the run with 2, the same
                // result as a failed deletion.
                return 2;
            }
        }
        return 3;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        SysClearCacheItem1.getHandler(this.item).sendEmptyMessage(5);
        Activity activity = SysClearCacheItem1.getActivity(this.item);
        if (activity != null) {
            // The dialog is created only when the item still has an activity. Otherwise every
            // later dialog call is skipped through the null checks.
            this.progressDialog = new CancellableProgressDialog(activity, R.string.sysclear_cache_dialog_title, R.string.sysclear_cache_dialog_title);
            this.progressDialog.setButtonListener(0, new CleanCancelClickListener(this));
            this.progressDialog.setMax(this.items.size());
            this.progressDialog.setProgress(0);
            this.progressDialog.setCancelable(true);
            // The cancel flag is checked only before each entry starts, so with a single entry
            // there is no later point at which the button could stop anything.
            if (this.items.size() == 1) {
                this.progressDialog.setButtonEnabled(0, false);
            }
            // The dialog is built even when the activity is finishing, but it is shown only when
            // it is not.
            if (!activity.isFinishing()) {
                this.progressDialog.showDialog();
            }
        }
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] selects the update kind. Type 1 moves the dialog and refreshes the list. Type
        // 2 reports the cleaned entry to the clean listener, if one is set.
        if (values[0] == 1) {
            if (this.progressDialog != null) {
                this.progressDialog.setMax(values[2]);
                this.progressDialog.setProgress(values[1]);
                this.progressDialog.updateMessage(this.currentPath);
            }
            SysClearCacheItem1.getAdapter(this.item).notifyDataSetChanged();
        } else if (values[0] == 2 && SysClearCacheItem1.getCleanListener(this.item) != null) {
            SysClearCacheItem1.getCleanListener(this.item).onItemCleaned(this.currentItem);
        }
        // refresh runs after both kinds of update.
        SysClearCacheItem1.refresh(this.item);
    }

    protected void onCleanFinished(Integer result) {
        super.onPostExecute(result);
        if (this.progressDialog != null) {
            // The progress is forced to full before dismissal, whatever result ended the run.
            this.progressDialog.setProgress(this.items.size());
            try {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
            } catch (Exception e) {}
        }

        // Clearing the item's task reference lets a new clean task be stored afterwards.
        SysClearCacheItem1.setCleanTask(this.item, null);
        // The toast appears only when at least one entry was cleaned. For example, 2 cleaned
        // entries totalling 350 are shown as the count 2 and FileUtils.formatSize(350).
        if (this.cleanedCount > 0 && SysClearCacheItem1.getActivity(this.item) != null) {
            SysClearCacheItem1.getActivity(this.item).showToast(SysClearCacheItem1.getAppContext(this.item).getString(R.string.sysclear_cache_clear_toast, new Object[]{
                    Integer.valueOf(this.cleanedCount),
                    FileUtils.formatSize(this.cleanedSize)
                    }));
        }

        // Message 6 carries the cleaned size as a Long in obj. It is sent whether the run
        // finished, failed or was cancelled.
        long j = this.cleanedSize;
        Message message = new Message();
        message.what = 6;
        message.obj = Long.valueOf(j);
        SysClearCacheItem1.getHandler(this.item).sendMessage(message);
        SysClearCacheItem1.getAdapter(this.item).checkAllCleared();
    }

    /**
     * These three overrides adapt the raw AsyncTask signatures to the typed methods above, casting
     * arrays and results to Integer.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return cleanCaches((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCleanFinished((Integer) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
