/*
 * Uninstalls a list of apps off the UI thread by running a pm uninstall shell command for each,
 * then reports how many were removed and which were refused as protected. onPreExecute shows a
 * cancellable progress dialog, uninstallPackages reports through publishProgress to
 * updateProgress, and onPostExecute passes to showUninstallResult. That method builds a result
 * dialog and, when any app was protected, a second dialog listing those apps. failCount,
 * successCount and failedNames are filled by the loop and read only when the dialogs are built.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

public class UninstallTask2 extends AsyncTask
{
    final SoftMgrRemove owner;
    private ArrayList packages;
    private String currentName;
    CancellableProgressDialog progressDialog;
    PadDialog resultDialog;
    PadDialog failDialog;
    private final int progressCode;
    boolean cancelled;
    private final int dialogTypeConfirm;
    private final int dialogTypeResult;
    private final int dialogTypeFail;
    /**
     * failCount and failedNames grow together, one step per protected app, so failedNames holds
     * exactly failCount labels when the fail dialog is built.
     */
    private int failCount;
    private int successCount;
    private ArrayList failedNames;
    private Activity activity;
    

    /**
     * The cast needs execute to have been given an actual Integer[]; uninstallPackages never reads
     * the values.
     */
    protected Object doInBackground(Object[] paramArrayOfInteger)
    {
        return uninstallPackages((Integer[])paramArrayOfInteger);
    }

    protected void onPostExecute(Object paramObject)
    {
        showUninstallResult((Integer)paramObject);
    }

    protected void onProgressUpdate(Object[] paramArrayOfProgress)
    {
        updateProgress((Integer[])paramArrayOfProgress);
    }

    public UninstallTask2(SoftMgrRemove owner, Activity activity, ArrayList packages)
    {
        this.packages= null;
        this.currentName = ""; 
        this.progressDialog = null;	 
        this.resultDialog = null;
        this.failDialog = null;
        this.progressCode = 1;	
        this.cancelled = false;	 
        this.dialogTypeConfirm = 1;	 
        this.dialogTypeResult = 2;	 
        this.dialogTypeFail = 3;	 
        this.failCount = 0;	 
        this.successCount = 0;	 
        this.failedNames = null;	
        this.owner= owner;
    	this.activity= activity;
    	this.packages= packages;
    	this.failCount = 0;
    	this.failedNames = new ArrayList();
    }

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

    /**
     * Shows the result dialog before the fail dialog; dismissal runs in the reverse order.
     */
    public void showResults()
    {
        if (this.resultDialog != null)
            this.resultDialog.show();
        if (this.failDialog != null)
            this.failDialog.show();
    }

    public void dismissResults()
    {
        if (this.failDialog != null)
            this.failDialog.dismiss();
        if (this.resultDialog != null)
            this.resultDialog.dismiss();
    }

    /**
     * Returns 1 when cancelled before an app, 2 as soon as an app is still installed after its
     * command, and 3 after the loop. showUninstallResult reads only the counters, not this code.
     */
    protected Integer uninstallPackages(Integer[] paramArrayOfInteger)
    {
        for (int i = 0; i < this.packages.size(); i++) {
	      InstalledApp localInstalledApp = (InstalledApp)this.packages.get(i);
	      if (this.cancelled) {
	        return Integer.valueOf(1);
	      }
	      this.currentName = localInstalledApp.label;
	      // Protected apps are only counted and named for the fail dialog; they keep their checked
	      // flag and no command runs for them.
	      if ((SoftMgrRemove.getController(this.owner) != null) && (SoftMgrRemove.getController(this.owner).isProtected(localInstalledApp)))
	      {
	        this.failCount = (1 + this.failCount);
	        this.failedNames.add(localInstalledApp.label);
	      }
	      else
	      {
	        localInstalledApp.checked = false;
	        try {
	          // Published as {1, index, total} before the command runs, so for three apps the
	          // third shows 2 of 3; the order differs from BackupTask's.
	          publishProgress(new Integer[] { Integer.valueOf(1), Integer.valueOf(i), Integer.valueOf(this.packages.size()) });
	          ArrayList localArrayList = new ArrayList();
	          localArrayList.add("-c");
	          localArrayList.add("pm uninstall " + localInstalledApp.appInfo.packageName);
	          // The whole command is one argument after -c, so sh runs pm uninstall with the
	          // package name. 300000 is the timeout handed to ShellExecutor.
	          ShellExecutor.execute(SoftMgrRemove.getRootCallback(this.owner), "sh", localArrayList, 300000L);
	          PackageInfo localPackageInfo = null;
	          // bool starts true and becomes false only if the package manager still finds the
	          // package, so NameNotFoundException leaves it meaning removed.
	          boolean bool = true;
	          try {
	            localPackageInfo = this.owner.getApplicationContext().getPackageManager().getPackageInfo(localInstalledApp.appInfo.packageName, 0);
	            bool = false;
	          }
	          catch (PackageManager.NameNotFoundException localNameNotFoundException)
	          {
	          }
	          // a system app without updates counts as removed
	          if ((localPackageInfo != null) && ((localPackageInfo.applicationInfo.flags & 0x1) != 0)
	                  && ((localPackageInfo.applicationInfo.flags & 0x80) == 0))
	            bool = true;
	          // The first app that is still installed ends the loop: the refresh runnable is
	          // posted to the owner's handler and 2 is returned. Later apps are left untouched and
	          // still checked.
	          if (!bool) {
	            SoftMgrRemove.getHandler(this.owner).post(new UninstallRefreshRunnable(this));
	            return Integer.valueOf(2);
	          }
	          this.successCount = (1 + this.successCount);
	        }
	        catch (Exception localException)
	        {
	          // An exception from the command or the lookup counts the app neither as a success
	          // nor as a failure, and the loop goes on.
	          localException.printStackTrace();
	        }
	      }
        }
        return Integer.valueOf(3);
    }

    protected void showUninstallResult(Integer paramInteger)
    {
        super.onPostExecute(paramInteger);
        
        if (this.progressDialog != null)
        {
            // The bar is filled and the dialog dismissed before the result is built, whatever code
            // was returned.
            this.progressDialog.setProgress(this.packages.size());
            try
            {
              if (this.progressDialog != null)
              {
                this.progressDialog.dismiss();
                this.progressDialog = null;
              }
            }
            catch (Exception localException)
            {
              Log.w("SoftMgrRemove", "Failed to dismiss mProgressDialog: " + localException.getMessage());
            }

        }

        this.resultDialog = new PadDialog(this.activity);
        this.resultDialog.addButtons(1, this.activity);
        this.resultDialog.setTitle(this.owner.getApplicationContext().getString(R.string.software_uninstall_finish_dialog_title));
        // When nothing was removed, the failed-result string replaces the success message; both
        // receive successCount as their argument.
        this.resultDialog.setMessage(this.owner.getApplicationContext().getString(R.string.software_uninstall_result, new Object[] { Integer.valueOf(this.successCount) }));
        if (this.successCount == 0)
            this.resultDialog.setMessage(this.owner.getApplicationContext().getString(R.string.software_uninstall_result_failed, new Object[] { Integer.valueOf(this.successCount) }));
        this.resultDialog.setButtonTextRes(0, R.string.software_popup_btn_confirm);
        this.resultDialog.setButtonListener(0, new DialogDismissClickListener(this));
        this.resultDialog.setCancelable(true);
        this.resultDialog.setOnKeyListener(new DialogBackKeyListener(this));
        if (!this.activity.isFinishing())
            this.resultDialog.showDialog();

        // Only protected apps appear in the fail dialog; apps that stayed installed or threw are
        // not listed.
        if (this.failCount > 0)
        {
            this.failDialog = new PadDialog(this.activity);
            this.failDialog.addButtons(2, this.activity);
            this.failDialog.setTitle(R.string.software_confirm_uninstall_title);
            View localView = LayoutInflater.from(this.activity).inflate(R.layout.appmgr_app_uninstall_fail_dialog, null);
            TextView localTextView1 = (TextView)localView.findViewById(R.id.fail_uninstall_app_info);
            ((TextView)localView.findViewById(R.id.fail_uninstall_app_count))
                    .setText(Html.fromHtml(String.format("<font color=\"#e66505\">%s</font>", new Object[] { Integer.valueOf(this.failCount) })
                    + this.owner.getApplicationContext().getString(R.string.software_uninstall_fail_info)));
            // Names are joined with "、" between them and none after the last, so ["A", "B", "C"]
            // gives "A、B、C". failCount > 0 makes k at least 1, so get(k - 1) is in range.
            StringBuilder localStringBuilder = new StringBuilder();
            int k = this.failedNames.size();
            for (int m = 0; m < k - 1; m++)
            {
                localStringBuilder.append((String)this.failedNames.get(m));
                localStringBuilder.append("、");
            }
            localTextView1.setText(localStringBuilder.append((String)this.failedNames.get(k - 1)));
            // -16777216 is 0xFF000000, opaque black.
            localTextView1.setTextColor(-16777216);
            this.failDialog.addCenteredView(localView);
            this.failDialog.setButtonTextRes(0, R.string.software_uninstall_fail_btn);
            this.failDialog.setButtonTextRes(1, R.string.software_turn_back);
            this.failDialog.setButtonListener(0, new SecondDialogCancelListener(this));
            this.failDialog.setButtonListener(1, new SecondDialogDismissListener(this));
            this.failDialog.setCancelable(true);
            this.failDialog.setOnKeyListener(new SecondDialogKeyListener(this));
            if (!this.activity.isFinishing())
                this.failDialog.showDialog();
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new CancellableProgressDialog(activity, R.string.software_confirm_uninstall_title, R.string.software_uninstall_title);
        this.progressDialog.setButtonListener(0, new CancelClickListener2(this));
        this.progressDialog.setMax(this.packages.size());
        this.progressDialog.setProgress(0);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnKeyListener(new CancelKeyListener(this));

        // With one package the cancel button is hidden; the key listener stays attached.
        if (this.packages.size() == 1)
            this.progressDialog.setButtonVisible(0, false);
        if (!this.activity.isFinishing()){
            this.progressDialog.showDialog();
        }
        
    }

    protected void updateProgress(Integer[] paramArrayOfProgress) {
        super.onProgressUpdate(paramArrayOfProgress);
        // Index 2 is the total and index 1 the position, the reverse of BackupTask. refreshList is
        // called after the loop has already cleared this app's checked flag.
        if (1 == paramArrayOfProgress[0].intValue()) {
            this.progressDialog.setMax(paramArrayOfProgress[2].intValue());
            this.progressDialog.setProgress(paramArrayOfProgress[1].intValue());
            this.progressDialog.updateMessage(this.currentName);
            SoftMgrRemove.refreshList(this.owner);
        }
    }
}
