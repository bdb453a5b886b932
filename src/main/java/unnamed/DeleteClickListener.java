/*
 * Handles a tap on a row's delete button by sliding that row's menu out; the follow-up runs in
 * DeleteAnimationListener, which receives this listener and so can reach its adapter, holder and
 * task fields.
 */
package unnamed;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DownLoadHistoryAdapter adapter;
    final ViewHolder holder;
    final DownloadTaskInfo task;
    
    DeleteClickListener(DownLoadHistoryAdapter adapter, ViewHolder viewHolder, DownloadTaskInfo task) {
        this.adapter = adapter;
        holder = viewHolder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        adapter.slideOut(holder.menu, new DeleteAnimationListener(this));
    }
}
