/*
 * Starts a retry by sliding the row's menu out. MenuHideListener does the reset and sends once the
 * animation ends, reading this listener's adapter, holder and task.
 */
package unnamed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    
    final DownLoadHistoryAdapter adapter;
    final ViewHolder holder;
    final DownloadTaskInfo task;

    RetryClickListener(DownLoadHistoryAdapter adapter, ViewHolder viewHolder, DownloadTaskInfo task) {
        this.adapter = adapter;
        holder = viewHolder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        adapter.slideOut(holder.menu, new MenuHideListener(this));
    }
}
