/*
 * Runs LayoutWifi.triggerTrafficService on the layout of the WifiStopClickListener that posted it,
 * two seconds after the stop.
 */
package unnamed;

import com.qihoo360.mobilesafe.netmgr.view.LayoutWifi;

class WifiHideRunnable implements Runnable{
	
	final WifiStopClickListener parent;
	
	WifiHideRunnable(WifiStopClickListener parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		LayoutWifi.triggerTrafficService(this.parent.wifi);		
    }
}
