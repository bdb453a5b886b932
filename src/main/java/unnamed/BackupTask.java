/*
 * Copies the APK files of a list of installed apps into a backup folder on external storage, off
 * the UI thread, with a cancellable progress dialog followed by a result dialog. onPreExecute
 * builds the progress dialog, backupPackages reports each app through publishProgress to
 * updateProgress, and onPostExecute hands its result code to showBackupResult. processed,
 * currentName and cancelled are shared between the worker and the UI side. The loop writes the
 * first two and reads the third, which the cancel button and back key set.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class BackupTask extends AsyncTask
{
    final SoftMgrRemove owner;
    private ArrayList packages;
    private int processed;
    private String currentName;
    CancellableProgressDialog progressDialog;
    PadDialog resultDialog;
    /**
     * Read before each app: once it is set, the app in progress still finishes and the loop
     * returns 3 at the next one.
     */
    boolean cancelled;
    private final int resultNoSdcard;
    private final int resultProgress;
    private final int resultWriteError;
    private final int resultCanceled;
    private final int resultFinished;
    private final String backupDir;
    private Activity activity;

    /**
     * backupPackages ignores its arguments, but the cast needs execute to have been given an
     * actual Integer[] array.
     */
    protected Object doInBackground(Object[] paramArrayOfInteger)
    {
        return backupPackages((Integer[])paramArrayOfInteger);
    }

    protected void onPostExecute(Object paramObject)
    {
        showBackupResult((Integer)paramObject);
    }

    /**
     * The cast holds because every publishProgress call below passes an explicit Integer[].
     */
    protected void onProgressUpdate(Object[] paramArrayOfProgress)
    {
        updateProgress((Integer[])paramArrayOfProgress);
    }

    public BackupTask(SoftMgrRemove ownerPara, Activity activityPara, ArrayList packagesPara)
    {
    	packages = null;
        processed = 0;
        currentName = "";
        progressDialog = null;
        resultDialog = null;
        cancelled = false;
        this.resultNoSdcard = 1;
        this.resultProgress = 1;
        this.resultWriteError = 2;
        this.resultCanceled = 3;
        this.resultFinished = 4;
        this.backupDir = "/360/backup";
        this.owner = ownerPara;
        this.activity= activityPara;
        this.packages= packagesPara;
    }

    /**
     * These four methods only show or hide existing dialogs and keep the references, so a hidden
     * dialog can be shown again. They do nothing before a dialog is built.
     */
    public void showProgress()
    {
        if (this.progressDialog != null)
            this.progressDialog.showDialog();
    }

    public void dismissProgress()
    {
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
    }

    public void showResult()
    {
        if (this.resultDialog != null)
            this.resultDialog.showDialog();
    }

    public void dismissResult()
    {
        if (this.resultDialog != null)
            this.resultDialog.dismiss();
    }

    /**
     * Returns 1 when external storage is not mounted, 2 when the folder neither exists nor can be
     * created, 3 when cancelled, and 4 after the loop. The code selects the message in
     * showBackupResult.
     */
    protected Integer backupPackages(Integer[] paramArrayOfInteger)
    {
        if (!"mounted".equals(Environment.getExternalStorageState()))
            return Integer.valueOf(1);
        File localFile1 = Environment.getExternalStorageDirectory();
        File localFile2 = new File(localFile1.getPath() + "/360" + "/backup");
        if ((localFile2.exists()) || (localFile2.mkdirs()))
        {
            int i = this.packages.size();
            Iterator localIterator = this.packages.iterator();
            while (localIterator.hasNext())
            {
                InstalledApp localInstalledApp = (InstalledApp)localIterator.next();
                if (this.cancelled)
                    return Integer.valueOf(3);
                // Each app is unchecked before its copy, and the adapter refresh in updateProgress
                // redraws the rows as the selection shrinks.
                localInstalledApp.checked = false;
                this.currentName = localInstalledApp.label;
                // Published as {1, total, processed}, where processed counts the apps handled
                // before this one: for five apps, the third update shows 2 of 5.
                publishProgress(new Integer[] { Integer.valueOf(1), Integer.valueOf(i), Integer.valueOf(this.processed) });
                try
                {
                    File localFile3 = new File(localInstalledApp.appInfo.sourceDir);
                    File localFile4 = new File(localFile2.toString() + "/" + localInstalledApp.appInfo.packageName + "_" + localInstalledApp.versionCode + ".apk");
                    // a backup of the same size already exists, either versioned or plain
                    int j = 0;
                    if (localFile4.exists())
                    {
                        try
                        {
                            // A match is decided by file length alone; the contents are not
                            // compared.
                            if (localFile4.length() == localFile3.length())
                                j = 1;
                        }
                        catch (Exception localException1)
                        {
                            j = 0;
                        }
                    }
                    if (j == 0)
                    {
                        File localFile5 = new File(localFile2.toString() + "/" + localInstalledApp.appInfo.packageName + ".apk");
                        if (localFile5.exists())
                        {
                            try
                            {
                                if (localFile5.length() == localFile3.length())
                                    j = 1;
                            }
                            catch (Exception localException2)
                            {
                            }
                        }
                    }
                    // The copy is left to the controller and skipped when there is none; the app
                    // is counted below either way.
                    if ((j == 0) && (SoftMgrRemove.getController(this.owner) != null))
                        SoftMgrRemove.getController(this.owner).backupApp(localInstalledApp, localFile2.toString());
                }
                catch (IOException localIOException)
                {
                    // Skipping the increment here is what makes processed fall short of the
                    // package count, which selects the finished-with-error message.
                    localIOException.printStackTrace();
                    continue;
                }
                // processed grows even when the copy was skipped, but not when it threw
                // IOException. It counts apps visited without a copy error, not files written.
                this.processed = (1 + this.processed);
            }
            return Integer.valueOf(4);
        }
        return Integer.valueOf(2);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new CancellableProgressDialog(activity, R.string.software_backup_title, R.string.software_backuping);
        this.progressDialog.setButtonListener(0, new BackupCancelClickListener(this));
        this.progressDialog.setMax(this.packages.size());
        this.progressDialog.setProgress(0);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnKeyListener(new BackupKeyListener(this));

        // With a single package the cancel button is hidden, so only the back key can set
        // cancelled.
        if (this.packages.size() == 1)
            this.progressDialog.setButtonVisible(0, false);
        // On a finishing activity the dialog is built but not shown; showProgress can still show
        // it later.
        if (!this.activity.isFinishing())
            this.progressDialog.showDialog();
    }

    protected void updateProgress(Integer[] paramArrayOfProgress) {
        super.onProgressUpdate(paramArrayOfProgress);
        // Only updates tagged 1 are handled, and only while a progress dialog exists, since the
        // cancel listeners null it. Index 1 is the total and index 2 the count done.
        if (1 == paramArrayOfProgress[0].intValue()) {
            if (this.progressDialog != null) {
                this.progressDialog.setMax(paramArrayOfProgress[1].intValue());
                this.progressDialog.setProgress(paramArrayOfProgress[2].intValue());
                this.progressDialog.updateMessage(this.currentName);
                // The adapter refresh redraws the rows that backupPackages has just unchecked.
                SoftMgrRemove.getAdapter(this.owner).notifyDataSetChanged();
            }
            return;
        }
    }

    protected void showBackupResult(Integer paramInteger) {
        super.onPostExecute(paramInteger);

        if (this.progressDialog != null) {
            // The bar is filled to the full count before dismissal, even after a cancel or an
            // error.
            this.progressDialog.setProgress(this.packages.size());
            try {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            } catch (Exception ex) {
                Log.w("SoftMgrRemove", "Failed to dismiss mProgressDialog: " + ex.getMessage());
            }
        }
        String tip ="";
        String title="";
        // Code 4 shows the plain finished message only when processed equals the package count.
        // For five apps where one copy threw an IOException, processed is 4 and the with-error
        // message is used. Code 3 reports how many apps were processed before the cancel. Code 2
        // and any unlisted code give the write-error message.
        switch (paramInteger.intValue()) {
        case 3:
        	tip =  this.owner.getApplicationContext().getString(R.string.software_popup_backup_user_canceled, new Object[] { Integer.valueOf(this.processed), "/360/backup" });
        	title= this.owner.getApplicationContext().getString(R.string.software_backup_finished_title);
        	break;

        case 1:
        	tip =  this.owner.getApplicationContext().getString(R.string.software_popup_backup_none_sdcard);
        	title = this.owner.getApplicationContext().getString(R.string.software_backup_fail_title);

        	break;
        case 4:
        	if (this.processed == this.packages.size())
        		tip = this.owner.getApplicationContext().getString(R.string.software_popup_backup_finished, new Object[] { Integer.valueOf(this.processed), "/360/backup" });
        	else
        		tip =  this.owner.getApplicationContext().getString(R.string.software_popup_backup_finished_with_error, new Object[] { Integer.valueOf(this.processed), "/360/backup" });
        	title = this.owner.getApplicationContext().getString(R.string.software_backup_finished_title);
        	break;
        case 2:
        default:
        	tip =  this.owner.getApplicationContext().getString(R.string.software_popup_backup_write_error);
        	title = this.owner.getApplicationContext().getString(R.string.software_backup_fail_title);

        	break;
        }
        // The result dialog is built only when an activity was supplied, and shown only while that
        // activity is not finishing. Its button and back key both dismiss it and hand null to
        // setBackupTask.
        if(this.activity != null){
        	this.resultDialog = new PadDialog(this.activity);
        	this.resultDialog.addButtons(1,this.activity);
        	this.resultDialog.setTitle(title);
        	this.resultDialog.setMessage(tip);
        	this.resultDialog.setButtonTextRes(0,R.string.software_popup_btn_confirm);
        	this.resultDialog.setButtonListener(0, new BackupResultClickListener(this));
        	this.resultDialog.setCancelable(true);
        	this.resultDialog.setOnKeyListener(new BackupResultKeyListener(this));
        	if (!this.activity.isFinishing())
        		this.resultDialog.showDialog();
        }
    }
}
