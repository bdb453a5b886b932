/*
 * Dispatches SoftCenter's messages on the handler's thread, with each code choosing which of the
 * four sections (manager, recommend, category, upgrade) is updated and redrawn. Load codes come in
 * pairs: the first turns a section's loading flag on and feeds data to its helper, and the second
 * turns the flag off and finishes the load. Download and install codes fan one task record out to
 * every section whose helper exists. Helpers may be null, so every helper call is guarded, while
 * several view calls are not.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.Map;
import java.util.Set;

public class SoftCenterHandler
  extends Handler
{
  final SoftCenter softCenter;

  public SoftCenterHandler(SoftCenter center)
  {
    this.softCenter = center;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    // Shared by the download-event cases, each of which decodes it afresh from the message bundle.
    DownloadTaskInfo taskInfo;
    switch (message.what)
    {
    // Unknown codes are ignored.
    default: 
      return;
    // Recommendation batches: the flag stays on while items arrive, and code 9 ends the load.
    case 8: 
      SoftCenter.setRecommendLoading(this.softCenter, true);
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        SoftCenter.getRecommendHelper(this.softCenter).addItemsFromMessage(message);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      }
      return;
    case 9: 
      // Unlike case 8, this case redraws the recommend view even when no helper exists.
      SoftCenter.setRecommendLoading(this.softCenter, false);
      if (SoftCenter.getRecommendHelper(this.softCenter) != null) {
        SoftCenter.getRecommendHelper(this.softCenter).indexAllItems();
      }
      SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      return;
    case 101: 
      SoftCenter.processMessage(this.softCenter, message);
      return;
    // Sets the badge to the number of entries in the integer list stored under "SoftCenter". A
    // message with no data leaves the count unchanged.
    case 251: 
    {
      Bundle data = message.getData();
      if (data != null) {
        SoftCenter.getCountIndicator(this.softCenter).setCount(data.getIntegerArrayList("SoftCenter").size());
      }
      return;
    }
    // Category load: code 11 passes each data bundle to the helper, and code 12 clears the flag
    // and syncs everything once.
    case 11: 
      SoftCenter.setCategoryLoading(this.softCenter, true);
      if (SoftCenter.getCategoryHelper(this.softCenter) != null) {
        SoftCenter.getCategoryHelper(this.softCenter).updateFromBundle(message.getData());
      }
      return;
    case 12: 
      SoftCenter.setCategoryLoading(this.softCenter, false);
      if (SoftCenter.getCategoryHelper(this.softCenter) != null) {
        SoftCenter.getCategoryHelper(this.softCenter).syncAll();
      }
      return;
    // The upgrade section follows the same pairing with codes 14 and 15.
    case 14: 
      SoftCenter.setUpgradeLoading(this.softCenter, true);
      if (SoftCenter.getUpgradeHelper(this.softCenter) != null) {
        SoftCenter.getUpgradeHelper(this.softCenter).updateFromBundle(message.getData());
      }
      return;
    case 15: 
      SoftCenter.setUpgradeLoading(this.softCenter, false);
      if (SoftCenter.getUpgradeHelper(this.softCenter) != null) {
        SoftCenter.getUpgradeHelper(this.softCenter).syncAll();
      }
      return;
    // Manager load: code 29 hands data to the manager asynchronously, and code 30 clears the flag
    // and redraws the manager view without calling the manager.
    case 29: 
      SoftCenter.setManagerLoading(this.softCenter, true);
      if (SoftCenter.getManager(this.softCenter) != null) {
        SoftCenter.getManager(this.softCenter).updateAsync(message.getData());
      }
      return;
    case 30: 
      SoftCenter.setManagerLoading(this.softCenter, false);
      SoftCenter.getManagerView(this.softCenter).refresh();
      return;
    // Codes 700, 702 and 704 redraw a section and then ask its helper to refresh (the key list or
    // the ids); codes 701, 703 and 705 only redraw.
    case 700: 
      SoftCenter.getManagerView(this.softCenter).refresh();
      if (SoftCenter.getManager(this.softCenter) != null) {
        SoftCenter.getManager(this.softCenter).sendKeyList();
      }
      return;
    case 701: 
      SoftCenter.getManagerView(this.softCenter).refresh();
      return;
    case 702: 
      SoftCenter.getUpgradeView(this.softCenter).refresh();
      if (SoftCenter.getUpgradeHelper(this.softCenter) != null) {
        SoftCenter.getUpgradeHelper(this.softCenter).refreshIds();
      }
      return;
    case 703: 
      SoftCenter.getUpgradeView(this.softCenter).refresh();
      return;
    case 704: 
      SoftCenter.getCategoryView(this.softCenter).refresh();
      if (SoftCenter.getCategoryHelper(this.softCenter) != null) {
        SoftCenter.getCategoryHelper(this.softCenter).refreshIds();
      }
      return;
    case 705: 
      SoftCenter.getCategoryView(this.softCenter).refresh();
      return;
    // message.obj must hold a String here, because the cast fails on any other type.
    case 549: 
      if (SoftCenter.getRecommendView(this.softCenter) != null) {
        SoftCenter.getRecommendView(this.softCenter).showMessage((String)message.obj);
      }
      return;
    // Empties and redraws the recommend list before its helper sends a new request.
    case 550: 
      if (SoftCenter.getRecommendView(this.softCenter) != null)
      {
        SoftCenter.getRecommendView(this.softCenter).clear();
        SoftCenter.getRecommendView(this.softCenter).refresh();
      }
      // The list file is parsed: its apps' details are asked for (answer 8, or 9 on failure).
      if (SoftCenter.getRecommendHelper(this.softCenter) != null) {
        SoftCenter.getRecommendHelper(this.softCenter).sendNameList();
      }
      return;
    // Recomputes the badge from the shared download map, counting only items that neither install
    // automatically nor are in state 9. For example, 5 entries with one auto-installing and one in
    // state 9 give 3. An entry with both conditions is subtracted only once, because the test uses
    // ||.
    case 600: 
    {
      int size;
      // SoftCenterTaskListener also writes this map from its callbacks, so the map is locked while
      // it is sized and iterated.
      synchronized (SoftCenter.getDownloadItems(this.softCenter))
      {
        size = SoftCenter.getDownloadItems(this.softCenter).size();
        for (Map.Entry entry : (Set<Map.Entry>)SoftCenter.getDownloadItems(this.softCenter).entrySet())
        {
          DownloadItem item = (DownloadItem)entry.getValue();
          // auto-installing items and items in state 9 are not counted
          if ((item.autoInstall) || (item.state == 9)) {
            size--;
          }
        }
      }
      // The indicator is updated after the lock is released.
      SoftCenter.getCountIndicator(this.softCenter).updateCount(size);
      return;
    }
    // Codes 509, 510 and 301 update every section with the decoded task and redraw each section
    // whose helper exists.
    case 509: 
      taskInfo = DownloadTaskInfo.fromBundle(message.getData());
      if (SoftCenter.getManager(this.softCenter) != null)
      {
        SoftCenter.getManager(this.softCenter).updateItem(taskInfo);
        SoftCenter.getManagerView(this.softCenter).refresh();
      }
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        SoftCenter.getRecommendHelper(this.softCenter).findPackageByUpdate(taskInfo);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      }
      if (SoftCenter.getCategoryHelper(this.softCenter) != null)
      {
        SoftCenter.getCategoryHelper(this.softCenter).updateItem(taskInfo);
        SoftCenter.getCategoryView(this.softCenter).refresh();
      }
      if (SoftCenter.getUpgradeHelper(this.softCenter) != null)
      {
        SoftCenter.getUpgradeHelper(this.softCenter).updateItem(taskInfo);
        SoftCenter.getUpgradeView(this.softCenter).refresh();
      }
      return;
    case 510: 
      taskInfo = DownloadTaskInfo.fromBundle(message.getData());
      if (SoftCenter.getManager(this.softCenter) != null)
      {
        SoftCenter.getManager(this.softCenter).updateItem(taskInfo);
        SoftCenter.getManagerView(this.softCenter).refresh();
      }
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        SoftCenter.getRecommendHelper(this.softCenter).findPackageByUpdate(taskInfo);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      }
      if (SoftCenter.getCategoryHelper(this.softCenter) != null)
      {
        SoftCenter.getCategoryHelper(this.softCenter).updateItem(taskInfo);
        SoftCenter.getCategoryView(this.softCenter).refresh();
      }
      if (SoftCenter.getUpgradeHelper(this.softCenter) != null)
      {
        SoftCenter.getUpgradeHelper(this.softCenter).updateItem(taskInfo);
        SoftCenter.getUpgradeView(this.softCenter).refresh();
      }
      return;
    // Works like code 510, but afterwards the manager is also asked for a fresh list.
    case 511: 
      taskInfo = DownloadTaskInfo.fromBundle(message.getData());
      if (SoftCenter.getManager(this.softCenter) != null)
      {
        SoftCenter.getManager(this.softCenter).updateItem(taskInfo);
        SoftCenter.getManagerView(this.softCenter).refresh();
      }
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        SoftCenter.getRecommendHelper(this.softCenter).findPackageByUpdate(taskInfo);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      }
      if (SoftCenter.getCategoryHelper(this.softCenter) != null)
      {
        SoftCenter.getCategoryHelper(this.softCenter).updateItem(taskInfo);
        SoftCenter.getCategoryView(this.softCenter).refresh();
      }
      if (SoftCenter.getUpgradeHelper(this.softCenter) != null)
      {
        SoftCenter.getUpgradeHelper(this.softCenter).updateItem(taskInfo);
        SoftCenter.getUpgradeView(this.softCenter).refresh();
      }
      if (SoftCenter.getManager(this.softCenter) != null) {
        SoftCenter.getManager(this.softCenter).requestRefresh();
      }
      return;
    // For code 512, the category and upgrade views are redrawn only when their helper's updateItem
    // returns true; the manager then refreshes its list.
    case 512: 
      taskInfo = DownloadTaskInfo.fromBundle(message.getData());
      if (SoftCenter.getManager(this.softCenter) != null)
      {
        SoftCenter.getManager(this.softCenter).updateItem(taskInfo);
        SoftCenter.getManagerView(this.softCenter).refresh();
      }
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        SoftCenter.getRecommendHelper(this.softCenter).findPackageByUpdate(taskInfo);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      }
      if ((SoftCenter.getCategoryHelper(this.softCenter) != null) && (SoftCenter.getCategoryHelper(this.softCenter).updateItem(taskInfo))) {
        SoftCenter.getCategoryView(this.softCenter).refresh();
      }
      if ((SoftCenter.getUpgradeHelper(this.softCenter) != null) && (SoftCenter.getUpgradeHelper(this.softCenter).updateItem(taskInfo))) {
        SoftCenter.getUpgradeView(this.softCenter).refresh();
      }
      if (SoftCenter.getManager(this.softCenter) != null) {
        SoftCenter.getManager(this.softCenter).requestRefresh();
      }
      return;
    // Error case: each section that took the update also shows the network error text. The manager
    // shows it whenever it exists, recommend only when findPackageByUpdate returns a non-empty
    // string, and category and upgrade only when updateItem returns true.
    case 513: 
      taskInfo = DownloadTaskInfo.fromBundle(message.getData());
      if (SoftCenter.getManager(this.softCenter) != null)
      {
        SoftCenter.getManager(this.softCenter).updateItem(taskInfo);
        SoftCenter.getManagerView(this.softCenter).refresh();
        SoftCenter.showManagerError(this.softCenter, SoftCenter.getContext(this.softCenter).getString(R.string.software_net_error));
      }
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        String str = SoftCenter.getRecommendHelper(this.softCenter).findPackageByUpdate(taskInfo);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
        if (!TextUtils.isEmpty(str)) {
          SoftCenter.showRecommendError(this.softCenter, SoftCenter.getContext(this.softCenter).getString(R.string.software_net_error));
        }
      }
      if ((SoftCenter.getCategoryHelper(this.softCenter) != null) && (SoftCenter.getCategoryHelper(this.softCenter).updateItem(taskInfo)))
      {
        SoftCenter.getCategoryView(this.softCenter).refresh();
        SoftCenter.showCategoryError(this.softCenter, SoftCenter.getContext(this.softCenter).getString(R.string.software_net_error));
      }
      if ((SoftCenter.getUpgradeHelper(this.softCenter) != null) && (SoftCenter.getUpgradeHelper(this.softCenter).updateItem(taskInfo)))
      {
        SoftCenter.getUpgradeView(this.softCenter).refresh();
        SoftCenter.showUpgradeError(this.softCenter, SoftCenter.getContext(this.softCenter).getString(R.string.software_net_error));
      }
      if (SoftCenter.getManager(this.softCenter) != null) {
        SoftCenter.getManager(this.softCenter).requestRefresh();
      }
      return;
    case 301: 
      taskInfo = DownloadTaskInfo.fromBundle(message.getData());
      if (SoftCenter.getManager(this.softCenter) != null)
      {
        SoftCenter.getManager(this.softCenter).updateItem(taskInfo);
        SoftCenter.getManagerView(this.softCenter).refresh();
      }
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        SoftCenter.getRecommendHelper(this.softCenter).findPackageByUpdate(taskInfo);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      }
      if (SoftCenter.getCategoryHelper(this.softCenter) != null)
      {
        SoftCenter.getCategoryHelper(this.softCenter).updateItem(taskInfo);
        SoftCenter.getCategoryView(this.softCenter).refresh();
      }
      if (SoftCenter.getUpgradeHelper(this.softCenter) != null)
      {
        SoftCenter.getUpgradeHelper(this.softCenter).updateItem(taskInfo);
        SoftCenter.getUpgradeView(this.softCenter).refresh();
      }
      return;
    // Install events carry an AppInfo2. Only its id and apkStatus are copied into a new
    // DownloadTaskInfo so the same updateItem paths can take it, and all other fields keep their
    // defaults.
    case 900: 
    {
      AppInfo2 installInfo = AppInfo2.fromBundle(message.getData());
      DownloadTaskInfo installTaskInfo = new DownloadTaskInfo();
      installTaskInfo.id = installInfo.id;
      installTaskInfo.apkStatus = installInfo.apkStatus;
      if (SoftCenter.getManager(this.softCenter) != null)
      {
        SoftCenter.getManager(this.softCenter).updateItem(installTaskInfo);
        SoftCenter.getManagerView(this.softCenter).refresh();
      }
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        SoftCenter.getRecommendHelper(this.softCenter).findPackageByUpdate(installTaskInfo);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      }
      if ((SoftCenter.getCategoryHelper(this.softCenter) != null) && (SoftCenter.getCategoryHelper(this.softCenter).updateItem(installTaskInfo))) {
        // Category and upgrade views are redrawn only when updateItem reports a change, as in case
        // 512.
        SoftCenter.getCategoryView(this.softCenter).refresh();
      }
      if ((SoftCenter.getUpgradeHelper(this.softCenter) != null) && (SoftCenter.getUpgradeHelper(this.softCenter).updateItem(installTaskInfo))) {
        SoftCenter.getUpgradeView(this.softCenter).refresh();
      }
      return;
    }
    // Install failure: the sections are updated as in case 900, and then the title is replaced
    // with a retry prompt.
    case 901: 
    {
      AppInfo2 installInfo = AppInfo2.fromBundle(message.getData());
      DownloadTaskInfo installTaskInfo = new DownloadTaskInfo();
      installTaskInfo.id = installInfo.id;
      installTaskInfo.apkStatus = installInfo.apkStatus;
      if (SoftCenter.getManager(this.softCenter) != null)
      {
        SoftCenter.getManager(this.softCenter).updateItem(installTaskInfo);
        SoftCenter.getManagerView(this.softCenter).refresh();
      }
      if (SoftCenter.getRecommendHelper(this.softCenter) != null)
      {
        SoftCenter.getRecommendHelper(this.softCenter).findPackageByUpdate(installTaskInfo);
        SoftCenter.getRecommendView(this.softCenter).notifyChanged();
      }
      if ((SoftCenter.getCategoryHelper(this.softCenter) != null) && (SoftCenter.getCategoryHelper(this.softCenter).updateItem(installTaskInfo))) {
        SoftCenter.getCategoryView(this.softCenter).refresh();
      }
      if ((SoftCenter.getUpgradeHelper(this.softCenter) != null) && (SoftCenter.getUpgradeHelper(this.softCenter).updateItem(installTaskInfo))) {
        SoftCenter.getUpgradeView(this.softCenter).refresh();
      }
      // A status of 1 selects the redownload prompt; any other status selects the install-again
      // prompt.
      if (installTaskInfo.apkStatus == 1)
      {
        this.softCenter.updateTitle(SoftCenter.getContext(this.softCenter).getString(R.string.soft_center_down_error_and_redownload));
        return;
      }
      this.softCenter.updateTitle(SoftCenter.getContext(this.softCenter).getString(R.string.soft_center_down_error_and_install));
      return;
    }
    }
  }
}
