package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.Iterator;

/**
 * Deletes the files of each category's fileList. The result holds, at each index, a category
 * with what could not be deleted (fileNum and totalSize); a cancel reports onScanCancelled.
 */
public class DeleteFileTask extends AsyncTask<Void, Object, JunkCategory[]> {

    private final Context context;
    private final JunkCategory[] categories;
    private final CategoryListener listener;
    private boolean notifyProgress = true;

    public DeleteFileTask(Context context, JunkCategory[] categories, CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    public void setNotifyProgress(boolean notifyProgress) {
        this.notifyProgress = notifyProgress;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onScanStart2();
        }
    }

    @Override
    protected JunkCategory[] doInBackground(Void... params) {
        JunkCategory[] results = new JunkCategory[categories.length];
        for (int i = 0; i < categories.length && !isCancelled(); i++) {
            results[i] = new JunkCategory(categories[i].cateType);
            int deleted = 0;
            for (Iterator it = categories[i].fileList.iterator(); it.hasNext() && !isCancelled();) {
                File file = (File) it.next();
                long length = file.isDirectory() ? 0 : file.length();
                if (file.delete() || !file.exists()) {
                    deleted++;
                } else {
                    results[i].fileList.add(file);
                    results[i].fileNum++;
                    results[i].totalSize += length;
                }
                if (notifyProgress) {
                    publishProgress(Integer.valueOf(i), Integer.valueOf(deleted), file.getPath());
                } else if (listener != null) {
                    listener.onProgressMessage(i, deleted, file.getPath());
                }
            }
        }
        return results;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (listener != null) {
            listener.onProgressMessage(((Integer) values[0]).intValue(), ((Integer) values[1]).intValue(), (String) values[2]);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onScanCancelled();
        }
    }

    @Override
    protected void onPostExecute(JunkCategory[] results) {
        if (listener != null) {
            listener.onCategoriesScanned(results);
        }
    }
}
