/*
 * Handler that turns message 0 into a dismiss call on its popup; exceptions from dismiss are
 * caught and ignored, and other codes only reach the base handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DismissHandler2 extends Handler {

    final BasePopupWindow popup;

    DismissHandler2(BasePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            try {
            popup.dismiss();
            } catch(Exception e) {
                
            }
            break;
        }
        super.handleMessage(msg);
    }

}
