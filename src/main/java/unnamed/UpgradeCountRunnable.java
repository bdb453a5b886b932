/*
 * Runnable that SoftMainConnection posts to write a count into SoftMain's notification small text,
 * only when a notification exists. A positive count fills the count string and parses it as HTML;
 * zero or a negative value shows the plain title.
 */
package unnamed;

import android.text.Html;

import com.qihoo360.mobilesafe.softmgr.SoftMain;
import com.qihoo360.mobilesafe_mobilepad.R;

class UpgradeCountRunnable implements Runnable{
	final SoftMainConnection connection;
	final int count;
	
	UpgradeCountRunnable(SoftMainConnection connection,int count){
		this.connection = connection;
		this.count = count;
	}
	
	@Override
	public void run() {
		if(SoftMain.getNotification(connection.main)!=null){
			if(count > 0){
				SoftMain.getNotification(connection.main).setSmallText(Html.fromHtml(connection.main.getResources().getString(R.string.software_update_samll_title_count,String.valueOf(count))));
			}else{
				SoftMain.getNotification(connection.main).setSmallText(connection.main.getResources().getString(R.string.software_update_samll_title));
			}
		}
	}
}
