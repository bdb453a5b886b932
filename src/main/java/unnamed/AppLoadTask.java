/*
 * Loads one row's display data on a loader thread and binds it to that row's views. doInBackground
 * first blocks in GatedAsyncTask while the loader is paused. It then builds an AppInfo from the
 * AppItem, taking the lenient fill when reservedNumber3 is -1, the value resetStatus sets. A
 * result that counts as complete is cached in the adapter's map by item id. onPostExecute then
 * copies the fields into the SoftItemHolder unless the task was cancelled.
 */
package unnamed;

import android.text.TextUtils;

public class AppLoadTask extends GatedAsyncTask {

	 private AppItem appData;
	 private SoftItemHolder viewHolder;
	 final SecondaryAppAdapter cache;
	 
	public AppLoadTask(SecondaryAppAdapter cache, SoftItemHolder holder, AppItem data){
		super(cache);
		this.cache = cache;
		 this.viewHolder = holder;
		 this.appData = data;
	}
	@Override
	protected AppInfo doInBackground(Void ... params) {
		// Blocks while the loader is paused; the base method's null return is discarded.
		super.doInBackground(params);
		//load and cache the data
		final AppInfo data = new AppInfo(cache);
        // With reservedNumber3 at -1, every result counts as complete. Otherwise, any field left
        // at zero or empty makes fillAppInfo return false, and that partial data is shown but not
        // cached.
        if (appData.reservedNumber3 == -1
                ? fillAppInfoNoStatus(appData, data)
                : fillAppInfo(appData, data)) {
            // Keeps the first cached AppInfo for an id instead of overwriting it.
            if (cache.cache.get(appData.id) == null) {
                cache.cache.put(appData.id, data);
            }
		}
		return data;
	}

	@Override
	protected void onPostExecute(AppInfo data) {
		super.onPostExecute(data);
		if (isCancelled()) {
			return;
		}

        // A missing holder means there is no row to bind, so the loaded data is only returned.
        SoftItemHolder tag = viewHolder;
        if (tag != null) {
            tag.labelView.setText(data.title);
            tag.ratingBar.setRating(data.rating);
            tag.sizeView.setText(data.size);
            tag.downloadTimesView.setText(data.date);
            tag.describeView.setText(data.description);
        }
	}
	@Override
	protected void onCancelled(AppInfo data) {
		super.onCancelled(data);
		
	}
	
	
	 /**
	  * Formats each field, using "..." for a zero or empty source value and returning false in
	  * that case. Example: score 4.5 and totalSize 0 give rating 4.5, size "..." and a result of
	  * false, so the caller skips caching.
	  */
	 private boolean fillAppInfo(AppItem src, AppInfo dst) {
        boolean ret = true;

        dst.title = src.label;
        if (src.score != 0) {
            // Converts the score through its string form into a float rating.
            dst.rating = Float.valueOf(String.valueOf(src.score));
        } else {
            dst.rating = 0;
            ret = false;
        }

        if (src.totalSize != 0) {
            dst.size = FileUtils.formatSize(src.totalSize);
        } else {
            dst.size = "...";
            ret = false;
        }

        if (src.downloadTimes != 0) {
            dst.date = FileUtils.formatDownloadTimes(cache.context, src.downloadTimes);
        } else {
            dst.date = "...";
            ret = false;
        }

        if (TextUtils.isEmpty(src.description)) {
            dst.description = "...";
            ret = false;
        } else {
            try {
                // Splitting on newlines and appending the parts with no separator strips line
                // breaks, so "a\nb" becomes "ab".
                String[] strings = src.description.split("\\n");
                if (strings != null) {
                    StringBuffer sb = new StringBuffer();
                    int length = strings.length;
                    for (int i = 0; i < length; i++) {
                        sb.append(strings[i]);
                    }
                    dst.description = sb.toString();
                }
            } catch (Exception e) {
                dst.description = "...";
                ret = false;
            }
        }

        return ret;
    }
	 
	/**
	 * Same formatting as fillAppInfo, but it returns true even when placeholders were used, so the
	 * caller still caches the result.
	 */
	private boolean fillAppInfoNoStatus(AppItem src, AppInfo dst) {
        dst.title = src.label;

        if (src.score != 0) {
            dst.rating = Float.valueOf(String.valueOf(src.score));
        } else {
            dst.rating = 0;
        }

        if (src.totalSize != 0) {
            dst.size = FileUtils.formatSize(src.totalSize);
        } else {
            dst.size = "...";
        }

        if (src.downloadTimes != 0) {
            dst.date = FileUtils.formatDownloadTimes(cache.context, src.downloadTimes);
        } else {
            dst.date = "...";
        }

        if (TextUtils.isEmpty(src.description)) {
            dst.description = "...";
        } else {
            try {
                String[] strings = src.description.split("\\n");
                if (strings != null) {
                    StringBuffer sb = new StringBuffer();
                    int length = strings.length;
                    for (int i = 0; i < length; i++) {
                        sb.append(strings[i]);
                    }
                    dst.description = sb.toString();
                }
            } catch (Exception e) {
                dst.description = "...";
            }
        }

        return true;
    }
}
