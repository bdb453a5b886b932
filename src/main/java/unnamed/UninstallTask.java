/*
 * Deletes a list of apps through the app's APK manager on a background thread while a cancelable
 * progress dialog tracks each item. onPreExecute creates the dialog and attaches
 * UninstallCancelListener and UninstallKeyListener, which set the cancelled flag and drop the
 * dialog. deleteApps checks that flag before each item. onDeleteFinished then clears the task on
 * the app and shows either the list or the empty view.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.qihoo360.mobilesafe.softmgr.SoftMgrApk;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

public class UninstallTask extends AsyncTask<Integer,Integer,Integer>{
	private Activity activity;
	private ArrayList<AppInfo4> items = null;
	private String currentName = "";
	CancellableProgressDialog progressDialog = null;
	private final int progressCode = 1;
	final SoftMgrApk app;
	boolean cancelled = false;
	/**
	 * Returned by deleteApps; onDeleteFinished runs the same steps for either code.
	 */
	private final int cancelledCode = 1;
	private final int finishedCode = 2;
	
	public UninstallTask(SoftMgrApk mainTask,Activity activity,
			ArrayList<AppInfo4> items){
		this.app = mainTask;
		this.activity = activity;
		this.items = items;
	}
	
	public void showProgress(){
		if( progressDialog != null )
		{
			progressDialog.show();
		}
	}
	
	public void dismissProgress(){
		if( progressDialog != null )
		{
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		return deleteApps(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onDeleteFinished(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		onDeleteProgress(values);
	}
	
	protected Integer deleteApps(Integer... params) {
		// cancelled is set on the UI thread and only read here, so it is not synchronized.
		for (int i = 0; i < items.size(); ++i) {
            AppInfo4 application = items.get(i);
            if( cancelled )
            {
            	return cancelledCode;
            }
            // Deselected before deletion, so an item whose delete throws still ends unselected.
            application.selected = false;
            currentName = application.name;
            try{
            	SoftMgrApk.getApkManager(app).delete(application);
            	// Published after each delete with index i, so the last report is n − 1;
            	// onDeleteFinished sets the bar to n.
            	publishProgress(progressCode,
                                i,
                                items.size());
            }
            catch( Exception e )
            {
            	// A failed delete is logged and the loop continues with the next item.
            	e.printStackTrace();
            }
		}
		// Delete finished
		return finishedCode;
	}
	
	protected void onDeleteFinished(Integer result)
	{
		super.onPostExecute(result);
		
		// After a cancel the dialog is already null and this block is skipped; onPostExecute still
		// runs, because the flag does not cancel the AsyncTask itself.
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
		
		// Clears the app's reference to this task once the work has ended.
		SoftMgrApk.setUninstallTask(app, null);
		
		SoftMgrApk.refreshList(app);
		// The view to show is chosen after the refresh, from whether the adapter is now empty.
		if( SoftMgrApk.getAdapter(app).isEmpty() )
		{
			SoftMgrApk.showEmptyView(app);
		}
		else
		{
			SoftMgrApk.showListView(app);
		}
	}
	
	protected void onDeleteProgress(Integer... values)
	{
		super.onProgressUpdate(values);
		
		if( values[0] == progressCode )
		{
			if( progressDialog != null )
			{
				progressDialog.setMax(values[2]);
	            progressDialog.setProgress(values[1]);
	            progressDialog.updateMessage(currentName);
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
		progressDialog = new CancellableProgressDialog(activity,
				R.string.software_delete_title,
                R.string.software_deleting);
		
		progressDialog.setButtonListener(0, new UninstallCancelListener(this));
        progressDialog.setMax(items.size());
        progressDialog.setProgress(0);
        // Cancelable, unlike the root-install dialog; back is handled by UninstallKeyListener.
        progressDialog.setCancelable(true);
        progressDialog.setOnKeyListener(new UninstallKeyListener(this));
        
        // With a single item the cancel button is disabled.
        if( items.size() == 1)
        {
        	progressDialog.setButtonEnabled(0, false);
        }
        if(!app.isFinishing())
        {
        	progressDialog.showDialog();
        }
	}
}
