/*
 * Installs a list of APK files one by one through a root shell on a background thread, first
 * showing a stoppable progress dialog and then a summary dialog. onPreExecute builds the progress
 * dialog. installApps runs pm install -r for each item and counts the items whose installed
 * version code matches, while onInstallProgress updates the dialog per item. onInstallFinished
 * builds the result dialog, whose buttons and keys pass control to the RootInstallConfirm, Cancel
 * and ResultKey listeners. The stop listeners set the shared cancelled flag, which the loop checks
 * only before each item.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

public class RootInstallTask extends AsyncTask<Integer, Integer, Integer>{
	
	ArrayList<AppInfo4> items = null;
	private String currentName = "";
	/**
	 * Counts only installs whose installed version code matches the item; it decides the summary
	 * message.
	 */
	private int successCount = 0;
	CancellableProgressDialog progressDialog = null;
	/**
	 * Created in onInstallFinished and set back to null by the result dialog's listeners.
	 */
	PadDialog resultDialog = null;
	
	// Console message constants
	private final int progressCode = 1;
	
	// Return code constants
	boolean cancelled = false;
	/**
	 * Returned by installApps; onInstallFinished builds its summary from successCount and does not
	 * branch on these codes.
	 */
	private final int cancelledCode = 1;
	private final int doneCode = 3;
	private final int failedCode = 2;
	
	final SoftMgrApk app;
	private int total = 0;
	private Activity activity;
	public RootInstallTask(SoftMgrApk app,Activity activity,
			ArrayList<AppInfo4> items)
	{
		this.app = app;
		this.activity = activity;
		this.items = items;
		// Fixed at construction and used as the loop bound.
		total = this.items.size();
	}
	
	public void showProgress(){
		if( progressDialog != null )
		{
			progressDialog.showDialog();
		}
	}
	
	public void dismissProgress(){
		if( progressDialog != null )
		{
			progressDialog.dismiss();
		}
	}
	
	public void showResult(){
		if( resultDialog != null )
		{
			resultDialog.showDialog();
		}
	}
	
	public void dismissResult(){
		if( resultDialog != null )
		{
			resultDialog.dismiss();
		}
	}
	
	protected Integer installApps(Integer... params) {
		for(int i=0;i<total;i++){
			AppInfo4 application = items.get(i);
			
			// Checked before each item, so an install already running finishes before the cancel
			// takes effect.
			if( cancelled  ){
				return cancelledCode;
			}
			
			currentName = application.name;
			
			try{
    			// Reports the zero-based index before installing: the third of five items shows 2
    			// of 5.
    			publishProgress(progressCode,
                        i,
                        items.size());
    			ArrayList<String> parameter = new ArrayList<String>();
    			parameter.add("-c");
    			parameter.add("pm install -r " + quoteForShell(application.path));
    			int code = RootUtils.execute(SoftMgrApk.getRootClient(app), "sh",
    					parameter,
    					300000L);
    			
    			// A nonzero exit ends the whole loop; later items are never tried and count as not
    			// succeeded, so 5 items failing on the second after one success give 1 and 4 in
    			// the partial message.
    			if( code  !=0 )
    			{
    				SoftMgrApk.getHandler(app).post(new RootInstallRefreshRunnable(this));
    				return failedCode;
				}else{
					PackageInfo packageInfo = null;
					try {
						packageInfo = app.getApplicationContext().getPackageManager()
						.getPackageInfo(application.packageName, 0);
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
					
					if(packageInfo!=null){
						// A package that cannot be found leaves packageInfo null, so that item is
						// not counted.
						if( packageInfo.versionCode == application.versionCode ){
							// Successful items are deselected so the list shows only those still
							// pending.
							application.selected = false;
							successCount++;
						}
					}
				}
			}
			catch( Exception e )
            {
            	e.printStackTrace();
            }
		}
		return doneCode;
	}
	
	private static String quoteForShell(String value) {
		// Wraps the value in single quotes and replaces each embedded quote with '\'' so the shell
		// takes the path as one word: it's becomes 'it'\''s'.
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	protected void onInstallFinished(Integer result)
	{
		super.onPostExecute(result);
		if( progressDialog != null )
		{
			progressDialog.setProgress(items.size());
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
				Log.w("SoftMgrApk", "Failed to dismiss mProgressDialog: " + e.getMessage());
			}
		}
		
		String dialogMsg = "";
		String dialogTile = "";
		
		// With 5 items, 5 successes give the all-success message, 3 give the partial message with
		// 3 and 2, and 0 give the all-failed title and message.
		if( items.size() == successCount )
		{
			dialogMsg = app.getApplicationContext().getString(R.string.software_root_install_message_result_all_success,successCount);
			dialogTile = app.getApplicationContext().getString(R.string.software_root_install_finish_title);
		}else if( successCount > 0 )
		{
			dialogMsg = app.getApplicationContext().getString(R.string.software_root_install_message_result,successCount,
					(items.size()-successCount));
			dialogTile = app.getApplicationContext().getString(R.string.software_root_install_finish_title);
		}else{
			dialogMsg = app.getApplicationContext().getString(R.string.software_root_install_message_result_zero_success);
			dialogTile = app.getApplicationContext().getString(R.string.software_root_install_all_fail);
		}
		
		resultDialog = new PadDialog(activity);
		resultDialog.addButtons(2,activity);
		resultDialog.setTitle(dialogTile);
		resultDialog.setMessage(dialogMsg);
		resultDialog.setButtonListener(0, new RootInstallConfirmListener(this));
		resultDialog.setButtonListener(1, new RootInstallCancelListener(this));
		resultDialog.setButtonTextRes(0, R.string.software_popup_btn_confirm);
		// The second button is visible only when nothing succeeded.
		resultDialog.setButtonVisible(1, (successCount>0 ? false : true));
		resultDialog.setCancelable(true);
		resultDialog.setOnKeyListener(new RootInstallResultKeyListener(this));
		
		// When the activity is finishing, the dialog is built but not shown, and resultDialog
		// still holds it.
		if(!activity.isFinishing())
        {
			resultDialog.showDialog();
        }
		
		// Redraws rows so that items deselected during the install update.
		SoftMgrApk.getAdapter(app).notifyDataSetChanged();
	}
	
	protected void onInstallProgress(Integer... values)
	{
		super.onProgressUpdate(values);
		
		// values holds the code, the current index and the item count, in that order, as published
		// by installApps.
		if( values[0] == progressCode )
		{
			if( progressDialog != null )
			{
				progressDialog.setMax(values[2]);
	            progressDialog.setProgress(values[1]);
	            progressDialog.updateMessage(currentName);
	            SoftMgrApk.refreshList(app);
			}
		}
	}
	@Override
	protected Integer doInBackground(Integer... params) {
		return installApps(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onInstallFinished(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		onInstallProgress(values);
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
		// Create and show the progress dialog
		progressDialog = new CancellableProgressDialog(activity,
        		R.string.software_root_install_message_title,
        		R.string.software_root_install_message_init);
		progressDialog.setButtonListener(0, new RootInstallStopListener(this));
        progressDialog.setMax(items.size());
        progressDialog.setProgress(0);
        // Not cancelable, so only the stop button or the key listener can act on it.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new RootInstallStopKeyListener(this));
        
        // With a single item the stop button is disabled, and the stop key listener also ignores
        // back in that case.
        if( total == 1 )
        {
        	progressDialog.setButtonEnabled(0, false);
        }
        if(!app.isFinishing())
        {
        	progressDialog.showDialog();
        }
	}
}
