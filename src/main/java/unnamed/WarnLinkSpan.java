/*
 * Clickable text span that, on a tap, records event 1140, sets the tapped view's background to a
 * fully transparent color, and asks NetTrafficWarn to show dialog 1.
 */
package unnamed;

import android.graphics.Color;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qihoo360.mobilesafe.netmgr.dialog.NetTrafficWarn;

public class WarnLinkSpan extends ClickableSpan {
    final NetTrafficWarn warn;
    private String text;

    public WarnLinkSpan(NetTrafficWarn warn, String text) {
        this.warn = warn;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        StatHelper.onEvent(NetTrafficWarn.getAppContext(warn), 1140);
        v.setBackgroundColor(Color.parseColor("#00000000"));
        warn.showDialog(1);
    }
}
