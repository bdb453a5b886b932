/*
 * Runs a background scan for leftover data directories whose owning apps are not installed, and
 * measures them. scanJunk takes the storage roots and the known cache directory list, skips items
 * with an installed owner, sums DirSizer totals for each item under every root, and returns the
 * found items. The listener hears onStart, then onProgress calls, then onCompleted or onCancelled
 * with the partial list.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class JunkScanTask extends AsyncTask
{
  private JunkItem currentItem;
  private boolean cancelRequested = false;
  private final Context context;
  private List foundItems;
  private boolean asyncProgress = true;
  private final ScanListener5 listener;

  @Override
  protected Object doInBackground(Object[] params)
  {
    return scanJunk((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    onResult((List)result);
  }

  @Override
  protected void onProgressUpdate(Object[] values)
  {
    dispatchProgress((Integer[])values);
  }

  public JunkScanTask(Context context, ScanListener5 listener)
  {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Both the local flag and AsyncTask cancellation are set; scanJunk polls isStopped() after each
   * directory, so the scan ends once the current directory is measured.
   */
  public void cancelScan() {
    this.cancelRequested = true;
    super.cancel(true);
  }

  public boolean isStopped()
  {
    return (this.cancelRequested) || (super.isCancelled());
  }

  @Override
  protected void onCancelled()
  {
    super.onCancelled();
    if (null != this.listener)
      this.listener.onCancelled(this.foundItems);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.cancelRequested = false;
    if (null != this.listener)
      this.listener.onStart();
  }

  protected void onResult(List items)
  {
    super.onPostExecute(items);
    if (null == this.listener) {
      return;
    }
    // If a stop was requested yet the result still arrives here, the listener gets the partial
    // list through onCancelled instead of onCompleted.
    if (isStopped())
      this.listener.onCancelled(this.foundItems);
    else
      this.listener.onCompleted(items);
  }

  public void setAsyncProgress(boolean async)
  {
    this.asyncProgress = async;
  }

  /**
   * When publishOrCall is true, values go through publishProgress and reach the listener on the UI
   * thread via dispatchProgress. When it is false, the listener is called right away on the
   * scanning thread.
   */
  private void reportProgress(boolean publishOrCall, Integer[] values) {
    if (publishOrCall)
      super.publishProgress(values);
    else if (null != this.listener)
      this.listener.onProgress(values[0].intValue(), values[1].intValue(), this.currentItem);
  }

  protected void dispatchProgress(Integer[] values) {
    super.onProgressUpdate(values);
    if (null != this.listener)
      this.listener.onProgress(values[0].intValue(), values[1].intValue(), this.currentItem);
  }

  protected List scanJunk(Void[] params) {
    ArrayList scanDirs = PackageUtils.getStoragePaths(this.context);

    if ((null == scanDirs) || (scanDirs.size() <= 0)) {
      return null;
    }

    List dirs = SdFileIndexReader.loadCacheDirs(this.context);

    if ((null == dirs) || (dirs.size() <= 0)) {
      return null;
    }

    this.foundItems = new ArrayList();
    this.reportProgress(this.asyncProgress, new Integer[] { Integer.valueOf(0), Integer.valueOf(dirs.size()) });

    // Installed package names are lowercased before going into the set, and a null list from the
    // package manager counts as no installed apps.
    List installPkgs = this.context.getPackageManager().getInstalledApplications(0);
    int pkgCount;
    if (null == installPkgs) {
      installPkgs = new ArrayList();
    }

    pkgCount = installPkgs.size();
    HashSet installPkgNames = new HashSet(pkgCount);
    for (int i = 0; i < pkgCount; i++) {
      installPkgNames.add(((ApplicationInfo)installPkgs.get(i)).packageName.toLowerCase());
    }

    for (int i = 0; i < dirs.size(); i++)
    {
      JunkItem item = (JunkItem)dirs.get(i);
      this.currentItem = item;

      // Leftover directories only count when none of the owning packages is still installed
      boolean isInstalledByPackage = false;
      for (int j = 0; j < item.packageList.length; j++) {
        if (installPkgNames.contains(item.packageList[j])) {
          isInstalledByPackage = true;
          break;
        }
      }

      if (!isInstalledByPackage) {
        int fileCount = 0;
        long totalSize = 0L;
        boolean fileExists = false;
        // item.filePath is appended directly to each root, and the totals from every root where
        // that directory exists are added; 3 files of 100 bytes on one root plus 2 files of 50
        // bytes on another give fileCount 5 and size 150.
        for (String path : (ArrayList<String>) scanDirs) {
          File cacheDir = new File(path + item.filePath);
          if ((cacheDir.exists()) && (cacheDir.isDirectory())) {
            DirSizer.measureDir(cacheDir);
            fileCount += DirSizer.totalFiles;
            totalSize += DirSizer.totalSize;
            fileExists = true;
          }
        }
        if (fileExists) {
          item.fileCount = fileCount;
          item.size = totalSize;
          this.foundItems.add(item);
        }
      }
      if (isStopped()) {
        break;
      }
      // Progress is reported as (i, total) after each directory, so with 3 directories the
      // listener sees 0/3 at the start, then 0/3, 1/3 and 2/3.
      this.reportProgress(this.asyncProgress, new Integer[] { Integer.valueOf(i), Integer.valueOf(dirs.size()) });
    }
    return this.foundItems;
  }
}
