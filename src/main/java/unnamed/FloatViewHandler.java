/*
 * Runs FloatView updates on the looper given at construction. Message 10 passes msg.obj to
 * updateFlowInfo, and that object must be a NetFlowInfo or the cast fails. Message 11 refreshes
 * the view with true, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.mobilesafe.fw.netfw.FloatView;

public class FloatViewHandler extends Handler {
    
    final FloatView floatView;
    
    public FloatViewHandler(FloatView floatView, Looper l) {
        super(l);
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10:
                FloatView.updateFlowInfo(floatView, (NetFlowInfo) msg.obj);
                break;
            case 11:
                FloatView.refreshView(floatView, true);
                break;
            default:
                break;
        }
    }
}
