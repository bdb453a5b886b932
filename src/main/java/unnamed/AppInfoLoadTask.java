/*
 * Builds the display text for one app row off the UI thread, caches it in the adapter's shared
 * cache when it is complete, and then writes it into the row's views. doInBackground picks the
 * quick fill when item.reservedNumber3 is -1 and the full fill otherwise; both turn zero or empty
 * fields into "..." placeholders. A cache entry is only added when none exists for the id, so the
 * first stored result for an id stays. onPostExecute binds nothing if the task was cancelled.
 */
package unnamed;

import android.text.TextUtils;

public class AppInfoLoadTask extends GatedAsyncTask {
    
    private SoftItemHolder holder;
    private AppItem item;

    final PrimaryAppAdapter outer ;
    public AppInfoLoadTask(PrimaryAppAdapter outer, SoftItemHolder holder, AppItem item) {
        super(outer);
        this.outer = outer ;
        this.holder = holder;
        this.item = item;
    }

    @Override
    protected AppInfo doInBackground(Void... params) {
        super.doInBackground(params);
        AppInfo info = new AppInfo(outer);
        boolean canSave = false;
        // The quick fill always reports the result as cacheable; the full fill can refuse, so
        // incomplete data is shown but not cached.
        if ( item.reservedNumber3 == -1) {
            canSave = fillInfoQuick(item, info);
        } else {
            canSave = fillInfo(item, info);
        }
        // Skipping the put when an entry exists keeps the first cached result for an id, even if
        // this run produced newer text.
        if (canSave && outer.cache.get(item.id) == null) {
            outer.cache.put(item.id, info);
        }
        return info;
    }

    @Override
    protected void onPostExecute(AppInfo info) {
        super.onPostExecute(info);
        if (isCancelled()) return;
        // A null holder still lets the background work fill the cache; only the view binding is
        // skipped.
        if (holder != null) {
            holder.labelView.setText(info.title);
            holder.ratingBar.setRating(info.rating);
            holder.sizeView.setText(info.size);
            holder.downloadTimesView.setText(info.date);
            holder.describeView.setText(info.description);
        }
    }

    @Override
    protected void onCancelled(AppInfo result) {
        super.onCancelled(result);
    }

    /**
     * Returns true only when score, totalSize and downloadTimes are all nonzero and a non-empty
     * description was joined without an exception; e.g. score 4.5 with totalSize 0 sets size to
     * "..." and returns false.
     */
    private boolean fillInfo(AppItem item, AppInfo info) {
        // 只有描述成功取得时才可缓存
        boolean result = false;
        boolean canSave = true;
        info.title = item.label;
        if (item.score == 0) {
            info.rating = 0;
            canSave = false;
        } else {
            // The score goes through its decimal string, e.g. 4.5 becomes "4.5" and then 4.5f.
            info.rating = Float.valueOf(String.valueOf(item.score));
        }
        
        if (item.totalSize == 0) {
            info.size = "...";
            canSave = false;
        } else {
            info.size = FileUtils.formatSize(item.totalSize);
        }
        if (item.downloadTimes == 0) {
            info.date = "...";
            canSave = false;
        } else {
            info.date = FileUtils.formatDownloadTimes(outer.context, item.downloadTimes);
        }
        
        String des = item.description;
        if (TextUtils.isEmpty(des)) {
        	info.description = "...";
        } else {
            try {
                // Splitting on newlines and appending the parts drops the line breaks, e.g.
                // "ab\ncd" becomes "abcd".
                String temp[] = des.split("\\n");
                if (temp != null) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < temp.length; i++) {
                        sb.append(temp[i]);
                    }
                    info.description = sb.toString();
                }
                // result only takes canSave here, so an empty description or a failed join keeps
                // it false whatever the other fields hold.
                result = canSave;
            } catch (Exception e) {
            	info.description = "...";
            }
        }

        return result;
    }

    /**
     * Same formatting as fillInfo, but the result is true in every case, so rows with placeholders
     * are cached too.
     */
    private boolean fillInfoQuick(AppItem item, AppInfo info) {
        info.title = item.label;
        if (item.score == 0) {
            info.rating = 0;
        } else {
            info.rating = Float.valueOf(String.valueOf(item.score));
        }
        
        if (item.totalSize == 0) {
            info.size = "...";
        } else {
            info.size = FileUtils.formatSize(item.totalSize);
        }
        if (item.downloadTimes == 0) {
            info.date = "...";
        } else {
            info.date = FileUtils.formatDownloadTimes(outer.context, item.downloadTimes);
        }
        
        String des = item.description;
        if (TextUtils.isEmpty(des)) {
        	info.description = "...";
        } else {
            try {
                String temp[] = des.split("\\n");
                if (temp != null) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < temp.length; i++) {
                        sb.append(temp[i]);
                    }
                    info.description = sb.toString();
                }
            } catch (Exception e) {
            	info.description = "...";
            }
        }

        return true;
    }

}
