/*
 * Opens the detail screen for one download row: on tap the task is packed into a Bundle and
 * handed, with the SoftDetail class, to SoftDownLoad.launchService on the adapter's SoftDownLoad.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.qihoo360.mobilesafe.softmgr.SoftDetail;
import com.qihoo360.mobilesafe.softmgr.SoftDownLoad;

class DetailClickListener implements View.OnClickListener {
    final DownLoadHistoryAdapter adapter;
    final DownloadTaskInfo task;

    DetailClickListener(DownLoadHistoryAdapter adapter, DownloadTaskInfo task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        Bundle data = DownloadTaskInfo.toBundle(task);
        SoftDownLoad.launchService(adapter.downLoad, adapter.downLoad, SoftDetail.class, data);
    }

}
