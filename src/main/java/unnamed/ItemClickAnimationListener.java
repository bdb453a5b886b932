/*
 * Finishes a main-screen item click once its release animation ends. The floating copy of the item
 * is removed from the window, then the item id picks the screen to open. Ids 100, 101, 102, 105,
 * 106 and 107 go through navigateTo, and 108 starts SettingMain on its advice page. Any other id
 * only removes the floating view.
 */
package unnamed;

import android.content.Intent;
import android.view.animation.Animation;

import com.qihoo360.mobilesafe.exam.ExamMain;
import com.qihoo360.mobilesafe.index.MainScreen;
import com.qihoo360.mobilesafe.power.PowerSwitchInfo;
import com.qihoo360.mobilesafe.detect.DetectMain;
import com.qihoo360.mobilesafe.netmgr.NetMgrMain;
import com.qihoo360.mobilesafe.setting.SettingMain;
import com.qihoo360.mobilesafe.sysclear.SysClearMain;

class ItemClickAnimationListener implements Animation.AnimationListener {
    
    final MainScreenItemClickListener listener;
    final long itemId;
    
    ItemClickAnimationListener(MainScreenItemClickListener listener, long itemId) {
        this.listener = listener;
        this.itemId = itemId;
    }
    

    @Override
    public void onAnimationStart(Animation arg0) {
    }
    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
    @Override
    public void onAnimationEnd(Animation arg0) {
        MainScreen.removeFloatView(listener.screen);
        // This test is true for every id except 100, so 100 is handled after the block. For
        // example, id 104 passes the test but matches none of the checks below, so nothing opens.
        if (itemId == 101L || itemId == 102L || itemId == 105L || itemId == 104L || itemId == 103L
                || itemId == 106L || itemId == 107L || itemId != 100L) {
            if (itemId == 105L) listener.screen.navigateTo(listener.screen, PowerSwitchInfo.class);
            if (itemId == 102L) listener.screen.navigateTo(listener.screen, NetMgrMain.class);
            if (itemId == 101L) listener.screen.navigateTo(listener.screen, SysClearMain.class);
            if (itemId == 106L) listener.screen.navigateTo(listener.screen, DetectMain.class);
            if (itemId == 107L) listener.screen.navigateTo(listener.screen, SettingMain.class);
            if (itemId == 108L) listener.screen.startActivity(new Intent(listener.screen, SettingMain.class)
                    .putExtra(SettingMain.EXTRA_PAGE, SettingMain.PAGE_ADVICE));
        }
        if (itemId == 100L) listener.screen.navigateTo(listener.screen, ExamMain.class);
    }
}
