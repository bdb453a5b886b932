/*
 * Handler for SoftMain that, on message 556, recounts the upgrade items and shows the result in
 * the notification's small text. The count is taken under the map's lock, the same lock
 * SoftMainCallback holds while changing the map. The notification is then updated as in
 * UpgradeCountRunnable, and other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;

import com.qihoo360.mobilesafe.softmgr.SoftMain;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.Map;
import java.util.Set;

public class UpgradeHandler extends Handler{
	
	final SoftMain main;
	
	public UpgradeHandler(SoftMain main){
		this.main = main;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 556:
			
			// Starts from the map size and subtracts each excluded item. Example: 5 items with one
			// auto-install item and one item in state 9 give 3; an item that is both is subtracted
			// once, because the test uses ||.
			int updateCount = 0;
			
			synchronized (SoftMain.getUpgradeItems(main)) {
				updateCount = SoftMain.getUpgradeItems(main).size();
				Set<Map.Entry<String, DownloadItem>> entrySet = SoftMain.getUpgradeItems(main).entrySet();
				for (Map.Entry<String, DownloadItem> entry : entrySet) {
					DownloadItem item = entry.getValue();
					// auto-installed items and items in state 9 are not counted
					if(item.autoInstall || item.state == 0x09){
						updateCount = updateCount - 1;
					}
				}
			}
			
			if(main.debug) Log.d("AppMain", "needUpgradeCount = "+updateCount);
			// With no notification the count is only logged; a count of 0 or below shows the plain
			// title.
			if(SoftMain.getNotification(main) != null){
				if(updateCount > 0){
					SoftMain.getNotification(main).setSmallText(Html.fromHtml(main.getResources().getString(R.string.software_update_samll_title_count,String.valueOf(updateCount))));
				}else{
					SoftMain.getNotification(main).setSmallText(main.getResources().getString(R.string.software_update_samll_title));
				}
			}
			
			break;
		}
	}
}
