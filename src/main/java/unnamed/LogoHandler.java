/*
 * Handler tied to a SettingInterstingLogo: on message 0 it attaches a new LogoAnimationListener to
 * that logo through the static setter, and does nothing else for other codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.setting.view.SettingInterstingLogo;

public class LogoHandler extends Handler {
    final SettingInterstingLogo logo;

    public LogoHandler(SettingInterstingLogo logo) {
        super();
        this.logo = logo;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                SettingInterstingLogo.setAnimationListener(this.logo, new LogoAnimationListener(this));
                break;
        }
        super.handleMessage(msg);
    }
}
