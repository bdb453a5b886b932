/*
 * Deferred task that asks the switcher pager to refresh its switchers, reading the switcher list
 * when it runs rather than when it is created.
 */
package unnamed;

import com.qihoo360.mobilesafe.window.PadDragWindowSwitcherPager;

public class SwitcherRefreshRunnable implements Runnable {
    final PadDragWindowSwitcherPager pager;

    public SwitcherRefreshRunnable(PadDragWindowSwitcherPager padDragWindowSwitcherPager) {
        this.pager = padDragWindowSwitcherPager;
    }

    public void run() {
        PadDragWindowSwitcherPager.refreshSwitchers(this.pager, PadDragWindowSwitcherPager.getSwitchers(this.pager));
    }
}
