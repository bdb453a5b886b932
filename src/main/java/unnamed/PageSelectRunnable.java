/*
 * Deferred task that passes its stored int to the switcher pager's updateCount, and does nothing
 * when the layout has no switcher pager.
 */
package unnamed;

import com.qihoo360.mobilesafe.window.PadDragWindowDetailsMainLayout;
import com.qihoo360.mobilesafe.window.PadDragWindowSwitcherPager;

class PageSelectRunnable implements Runnable {
    /**
     * The value is handed to updateCount as it is.
     */
    final int page;
    final LayoutHolder holder;

    PageSelectRunnable(LayoutHolder holder, int i) {
        this.holder = holder;
        this.page = i;
    }

    public void run() {
        if (PadDragWindowDetailsMainLayout.getSwitcherPager(this.holder.layout) != null) {
            ((PadDragWindowSwitcherPager) PadDragWindowDetailsMainLayout.getSwitcherPager(this.holder.layout)).updateCount(this.page);
        }
    }
}
