/*
 * Reacts to page events from the main screen's pager. Event 0 makes extra the current page, snaps
 * the scroll there, and schedules ResetFlagRunnable to run later. Events 2 and 3 turn the current
 * page's short-area mode on and off. Event 5 marks the current page's adapter dirty and redraws
 * it, and all other types are ignored.
 */
package unnamed;

import android.os.Handler;

import com.qihoo360.mobilesafe.index.MainScreen;
import com.qihoo360.mobilesafe.index.view.DiskPage;

public class MainScreenPageEventListener implements PageEventListener {
    
    final MainScreen screen;

    public MainScreenPageEventListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageEvent(int eventType, int extra) {
        switch (eventType) {
        case 0:
            MainScreen.setCurrentPageIndex(screen, extra);
            MainScreen.getScroll(screen).snapToPage(extra);
            // reset the flag after 800 ms
            Handler handler = new Handler();
            // The Handler made with no arguments binds to the calling thread's looper, so the
            // reset runs on that same thread.
            handler.postDelayed(new ResetFlagRunnable(this), 800);
            break;
        case 2:
            if (screen.pages != null) {
                ((DiskPage) screen.pages.get(screen.currentPage)).setIsShortArea(true);
            }
            break;
        case 3:
            if (screen.pages != null) {
                ((DiskPage) screen.pages.get(screen.currentPage)).setIsShortArea(false);
            }
            break;
        case 5:
            if (screen.pages != null) {
                ((DiskPage) screen.pages.get(screen.currentPage)).getAdapter().setDirty(true);
                ((DiskPage) screen.pages.get(screen.currentPage)).getAdapter().notifyDataSetChanged();
            }
        default:
            break;
        }
    }
}
