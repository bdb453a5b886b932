/*
 * Keeps MainScreen's current page index equal to the page that the position callback reports as
 * selected.
 */
package unnamed;

import com.qihoo360.mobilesafe.index.MainScreen;

public class MainScreenPageListener implements PositionCallback {
    
    final MainScreen screen;

    public MainScreenPageListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int index) {
        MainScreen.setCurrentPageIndex(screen, index);
    }
}
