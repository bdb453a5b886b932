/*
 * Holder that pairs a SoftCenterPagerNecessaryChild with its title. The owning pager reference is
 * fixed at construction.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerNecessary;
import com.qihoo360.mobilesafe.softmgr.view.SoftCenterPagerNecessaryChild;

public class SoftCenterPagerHolder {
    
    final SoftCenterPagerNecessary pager;
    
    public SoftCenterPagerNecessaryChild child;
    
    public String title;
    
    public SoftCenterPagerHolder(SoftCenterPagerNecessary pager) {
        this.pager = pager;
    }
}
