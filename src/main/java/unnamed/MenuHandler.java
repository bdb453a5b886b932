/*
 * Handler that opens the given menu on message 0 and closes it on message 1 through
 * SoftCenterMenu's static methods. Any other what value is ignored before the default handling
 * runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.view.SoftCenterMenu;

public class MenuHandler extends Handler {
    
    final SoftCenterMenu menu;
    
    public MenuHandler(SoftCenterMenu menu) {
        this.menu = menu;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SoftCenterMenu.openMenu(this.menu);
                break;
            case 1:
                SoftCenterMenu.closeMenu(this.menu);
        }
        super.handleMessage(msg);
    }
}
