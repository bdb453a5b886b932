/*
 * Opens the SoftCenter screen through MainScreen1.startComponent whenever the attached view is
 * clicked, passing the screen as both context arguments.
 */
package unnamed;

import android.view.View;

import com.qihoo360.mobilesafe.index.MainScreen1;
import com.qihoo360.mobilesafe.softmgr.SoftCenter;

public class OpenSoftCenterListener implements View.OnClickListener {
    
    final MainScreen1 screen;

    public OpenSoftCenterListener(MainScreen1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        MainScreen1.startComponent(screen, screen, SoftCenter.class);
    }
};
