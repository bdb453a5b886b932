/*
 * Handles clicks on MainScreen views and acts only when the clicked view is the screen's incline
 * disk. Clicks on any other view are ignored.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.index.MainScreen;

//=============================================================onclick==========================================================================
public class MainScreenClickListener implements View.OnClickListener {
    
    final MainScreen screen;

    public MainScreenClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The software-center disk opens the software center.
        if (v == MainScreen.getInclineDisk(screen)) {
            // A new listener is built for each click, with 0 as its second argument, and handles
            // the click at once.
            new SoftCenterClickListener(MainScreen.getInclineDisk(screen), 0).onClick(v);
        }
    }
}
