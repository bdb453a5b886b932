/*
 * Opens the detail screen for a download row. DownloadTaskInfo.toBundle turns the task into a
 * Bundle, which SoftDownLoad.launchActivity receives with SoftDetail.class; the adapter's
 * SoftDownLoad is passed as both the first and the second argument.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftDetail;
import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

class DetailClickListener2 implements View.OnClickListener{
	final SoftDownTaskAdapter adapter;
	final DownloadTaskInfo task;
	
	DetailClickListener2(SoftDownTaskAdapter adapter,DownloadTaskInfo task){
		this.adapter = adapter;
		this.task = task;
	}
	@Override
	public void onClick(View view) {
		Bundle data = DownloadTaskInfo.toBundle(task);
		SoftDownLoad.launchActivity(adapter.downLoad, adapter.downLoad, SoftDetail.class, data);
	}
}
