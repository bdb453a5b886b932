/*
 * Binds rows for a second list: loadInfo shows the cached AppInfo for the item's id, or
 * placeholders, and then queues a refresh task on the inherited executor. Each call with a
 * non-null item starts one task.
 */
package unnamed;

import android.content.Context;

/**
 * Uses the same cache-first binding as PrimaryAppAdapter, but hands the refresh to
 * AppLoadTask.
 */
public class SecondaryAppAdapter extends AppLoader {
    
    public SecondaryAppAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadInfo(SoftItemHolder holder, AppItem item) {
        if (item != null) {
            //先把Cache里有的信息填上
            AppInfo info = (AppInfo) cache.get(item.id);
            if (info != null) {
                holder.labelView.setText(info.title);
                holder.ratingBar.setRating(info.rating);
                holder.sizeView.setText(info.size);
                holder.downloadTimesView.setText(info.date);
                holder.describeView.setText(info.description);
            } else {
                // Placeholders keep a recycled holder from showing a previous item's text until
                // the task completes.
                holder.labelView.setText("...");
                holder.ratingBar.setRating(0);
                holder.sizeView.setText("...");
                holder.downloadTimesView.setText("...");
                holder.describeView.setText("...");
            }
            // Queued even when the cache already had the item, so cached text may be replaced
            // after binding.
            new AppLoadTask(this, holder, item).executeOnExecutor(executor, null);
        }
    }

}
