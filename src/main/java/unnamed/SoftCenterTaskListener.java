/*
 * Receives upgrade-service callbacks for SoftCenter and keeps the shared download map current.
 * After each change it sends code 600 so the handler recounts the badge. The list and failure
 * callbacks do nothing.
 */
package unnamed;

import android.os.IBinder;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftCenterTaskListener
  implements DownloadListener
{
  final SoftCenter softCenter;

  public SoftCenterTaskListener(SoftCenter center)
  {
    this.softCenter = center;
  }
  
  @Override
  public IBinder asBinder()
  {
    // No binder is provided for this listener.
    return null;
  }
  
  @Override
  public void onUpgradeList(List list) {}
  
  @Override
  public void onUpgradeFailed(DownloadItem item) {}
  
  @Override
  public void onUpgradeFinished(DownloadItem item)
  {
    // Locks the same map that handler case 600 iterates, so a removal cannot overlap a recount.
    synchronized (SoftCenter.getDownloadItems(this.softCenter))
    {
      // Entries are keyed by package name.
      if (SoftCenter.getDownloadItems(this.softCenter).containsKey(item.packageName)) {
        SoftCenter.getDownloadItems(this.softCenter).remove(item.packageName);
      }
    }
    SoftCenter.getHandler(this.softCenter).sendEmptyMessage(600);
  }
  
  @Override
  public void onUpgradeAvailable(DownloadItem item)
  {
    SoftCenter.getHandler(this.softCenter).sendEmptyMessage(600);
  }
  
  @Override
  public void notifyUpgrade(int count, Map map)
  {
    synchronized (SoftCenter.getDownloadItems(this.softCenter))
    {
      // Merges the incoming entries, replacing any with the same key; the count argument is not
      // used.
      SoftCenter.getDownloadItems(this.softCenter).putAll((HashMap)map);
    }
    SoftCenter.getHandler(this.softCenter).sendEmptyMessage(600);
  }
}
