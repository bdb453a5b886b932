/*
 * Click handler for a download row's state area. It branches on the task's apkStatus: states 4 and
 * 3 call SoftDownLoad.sendTaskCompleteOf with the task, state 2 calls sendInstallCodeOf with the
 * task id, and other states make no call.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

class ActionClickListener implements View.OnClickListener{
	final SoftDownTaskAdapter adapter;
	final DownloadTaskInfo task;
	ActionClickListener(SoftDownTaskAdapter adapter,DownloadTaskInfo task){
		this.adapter = adapter;
		this.task = task;
	}
	@Override
	public void onClick(View view) {
		if(task.apkStatus == 1){
			
		}else if(task.apkStatus == 5){
			
		}else if(task.apkStatus == 4){
			SoftDownLoad.sendTaskCompleteOf(adapter.downLoad, task);
		}else if(task.apkStatus == 3){
			SoftDownLoad.sendTaskCompleteOf(adapter.downLoad, task);
		}else if(task.apkStatus == 2){
			SoftDownLoad.sendInstallCodeOf(adapter.downLoad,task.id);
		}else if(task.apkStatus == 6){
			
		}
	}
}
