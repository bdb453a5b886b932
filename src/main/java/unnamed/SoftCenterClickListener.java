/*
 * Click handler for a soft-center entry. Id 0 opens the SoftCenter screen; any other id opens
 * SoftDetail with the id in an extra named "id". Both go through the disk's host activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.qihoo360.mobilesafe.index.view.SoftCenterDisk;
import com.qihoo360.mobilesafe.softmgr.SoftCenter;
import com.qihoo360.mobilesafe.softmgr.SoftDetail;

public class SoftCenterClickListener implements View.OnClickListener
{
	final SoftCenterDisk disk;
	final int            softId;
	
	public SoftCenterClickListener(SoftCenterDisk paramSoftCenterDisk, int paramInt)
	{
		this.disk = paramSoftCenterDisk;
		this.softId = paramInt;
	}
	
	public void onClick(View paramView)
	{
		if (this.softId == 0) {
			SoftCenterDisk.getHostActivity(this.disk).navigateTo(SoftCenterDisk.getHostActivity(this.disk), SoftCenter.class);
		} else {
			Bundle extras = new Bundle();
			extras.putInt("id", this.softId);
			SoftCenterDisk.getHostActivity(this.disk).navigateToWithExtras(SoftCenterDisk.getHostActivity(this.disk), SoftDetail.class, extras);
		}
	}
}
