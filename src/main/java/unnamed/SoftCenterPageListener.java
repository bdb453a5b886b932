/*
 * Reacts to ViewPager page changes for a SoftCenter by recording the new page, syncing the action
 * title's tab and preparing that page's content. Pages 1 to 3 each get a loader the first time
 * they are shown. The loader is stored on the SoftCenter and handed to its pager as helper, and
 * for pages 2 and 3 it is started at once. Page 0 refreshes on every real change instead. All
 * state lives on the SoftCenter and is reached through its static accessors.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.qihoo360.mobilesafe.softmgr.SoftCenter;

public class SoftCenterPageListener extends ViewPager.SimpleOnPageChangeListener {
    final SoftCenter softCenter;
    public SoftCenterPageListener(SoftCenter param) {
        this.softCenter = param;
    }

    @Override
    public void onPageSelected(int paramInt) {
        super.onPageSelected(paramInt);
        SoftCenter.setCurrentPage(this.softCenter,paramInt);
        // The rest runs only when the selected page differs from the stored target; updating the
        // target first keeps a repeat selection of the same page from redoing the work.
        if (SoftCenter.getCurrentPage(this.softCenter) != SoftCenter.getTargetPage(this.softCenter))
        {
            SoftCenter.setTargetPage(this.softCenter,SoftCenter.getCurrentPage(this.softCenter));
            SoftCenter.getActionTitle(this.softCenter).selectTab(paramInt);
            if (SoftCenter.getCurrentPage(this.softCenter) == 0)
            {
                SoftCenter.getIndexPager(this.softCenter).refresh();
            }
            else if (SoftCenter.getCurrentPage(this.softCenter) == 1)
            {
                // The null check makes creation lazy and one-time; the listener attached here
                // reports through SoftCenterQueryListener.
                if (SoftCenter.getDataListener(this.softCenter) == null)
                {
                    SoftCenter.setDataListener(this.softCenter,new SoftCenterDataManager(SoftCenter.getAppContext(this.softCenter), SoftCenter.getIncomingMessenger(this.softCenter), SoftCenter.getServiceMessenger(this.softCenter)));
                    SoftCenter.getNecessaryPager(this.softCenter).setHelper(SoftCenter.getDataListener(this.softCenter));
                    SoftCenter.getDataListener(this.softCenter).setListener(new SoftCenterQueryListener(this));
                }
            }
            else if (SoftCenter.getCurrentPage(this.softCenter) == 2)
            {
                // Created and started only on the first visit to page 2, with the helper attached
                // before startLoad runs; page 3 follows the same pattern with SoftAppManager.
                if (SoftCenter.getUpgradeChecker(this.softCenter) == null)
                {
                    SoftCenter.setUpgradeChecker(this.softCenter,new GameListManager(SoftCenter.getAppContext(this.softCenter), SoftCenter.getIncomingMessenger(this.softCenter), SoftCenter.getServiceMessenger(this.softCenter), SoftCenter.getGamePager(this.softCenter), SoftCenter.getMainHandler(this.softCenter)));
                    SoftCenter.getGamePager(this.softCenter).setHelper(SoftCenter.getUpgradeChecker(this.softCenter));
                    SoftCenter.getUpgradeChecker(this.softCenter).startLoad();
                }
            }
            else if (SoftCenter.getCurrentPage(this.softCenter) == 3){
                if (SoftCenter.getAppDataLoader(this.softCenter) == null){
                    SoftCenter.setAppDataLoader(this.softCenter,new SoftAppManager(SoftCenter.getAppContext(this.softCenter), SoftCenter.getIncomingMessenger(this.softCenter), SoftCenter.getServiceMessenger(this.softCenter), SoftCenter.getAppPager(this.softCenter), SoftCenter.getMainHandler(this.softCenter)));
                    SoftCenter.getAppPager(this.softCenter).setHelper(SoftCenter.getAppDataLoader(this.softCenter));
                    SoftCenter.getAppDataLoader(this.softCenter).startLoad();
                }
            }
        }
    }
}
