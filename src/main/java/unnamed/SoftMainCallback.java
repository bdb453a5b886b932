/*
 * DownloadListener that keeps SoftMain's shared upgrade-items map up to date and sends message 556
 * to SoftMain's handler; UpgradeHandler handles that code by recounting the items for the
 * notification text. notifyUpgrade merges new entries and onUpgradeFinished removes the finished
 * package, each while holding the map's lock, which UpgradeHandler also takes while reading.
 */
package unnamed;

import android.os.IBinder;

import com.qihoo360.mobilesafe.softmgr.SoftMain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftMainCallback implements DownloadListener {

	final SoftMain main;
	
	public SoftMainCallback(SoftMain main){
		this.main = main;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void notifyUpgrade(int position, Map data) {
		synchronized (SoftMain.getUpgradeItems(main)) {
			// The cast needs data to be a HashMap; any other Map type throws ClassCastException.
			SoftMain.getUpgradeItems(main).putAll((HashMap) data);
		}
		
		SoftMain.getHandler(main).sendEmptyMessage(556);
	}

	@Override
	public void onUpgradeAvailable(DownloadItem item) {
		// Sends message 556 without changing the map, so the count is recomputed from the current
		// entries.
		SoftMain.getHandler(main).sendEmptyMessage(556);
	}

	@Override
	public void onUpgradeFinished(DownloadItem item) {
		synchronized (SoftMain.getUpgradeItems(main)) {
			if (SoftMain.getUpgradeItems(main).containsKey(
					item.packageName)) {
				SoftMain.getUpgradeItems(main).remove(item.packageName);
			}
		}
		
		SoftMain.getHandler(main).sendEmptyMessage(556);
	}

	@Override
	public void onUpgradeFailed(DownloadItem item) {}

	@Override
	public void onUpgradeList(List list) {
	}
	
}
