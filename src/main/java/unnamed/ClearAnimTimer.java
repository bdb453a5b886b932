/*
 * Keeps one pending run on the view's queue. It is posted for 3000 on construction; restartTimer
 * resets it to 3000, extendTimer to 10000, and cancelTimer drops it. When it fires it sends
 * message 2, which hides the view.
 */
package unnamed;

import com.qihoo360.mobilesafe.window.clearanim.ClearAnimView;

public class ClearAnimTimer implements Runnable {
    final ClearAnimView this0;

    public ClearAnimTimer(ClearAnimView view) {
        this0 = view;
        view.postDelayed(this, 3000L);
    }

    public void restartTimer() {
        this0.removeCallbacks(this);
        this0.postDelayed(this, 3000L);
    }

    public void extendTimer() {
        this0.removeCallbacks(this);
        this0.postDelayed(this, 10000L);
    }

    public void cancelTimer() {
        this0.removeCallbacks(this);
    }

    @Override
    public void run() {
        ClearAnimView.getUiHandler(this0).sendEmptyMessage(2);
    }
}
