/*
 * Bound to the looper of the thread that creates it, through Handler's no-argument constructor. On
 * message 1 it tells the adapter its data changed so the list redraws; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final AppRecommendAdapter adapter;

    RefreshHandler(AppRecommendAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // 刷新列表
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

}
