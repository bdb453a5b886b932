/*
 * Drives the steps that follow the ball's flight. Message 0 decides how many junk sprites to
 * request from the view's loading handler. Message 1 builds the tip parameters for that handler.
 * Message 2 hides the view, releases the detector and makes the drag ball ready again. Message 0
 * always queues message 1, after 1000 when sprites were requested and after 300 otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.window.clearanim.ClearAnimView;

public class ClearAnimHandler extends Handler {
    final ClearAnimView this0;

    public ClearAnimHandler(ClearAnimView clearAnimView) {
        super();
        this0 = clearAnimView;
    }

    @Override
    public void handleMessage(Message msg) {
        int localDelay;
        long size;
        switch (msg.what) {
            case 0:
                // Dropping pending copies of the same message leaves at most one queued run per
                // step; cases 1 and 2 do the same.
                this.removeMessages(0);
                // The ball's flag is true initially and after it leaves past the top edge, and
                // false after it falls past the bottom edge.
                if (ClearAnimView.getBackgroundBall(this0).inertialDragBack()) {
                    ClearAnimView.runUpdateCleanCount(this0);
                    if (ClearAnimView.getContinuousCount(this0) >= 0) {
                        this.sendEmptyMessageDelayed(1, 300L);
                    } else {
                        localDelay = 0;
                        if (ClearAnimView.isAnimating(this0)) {
                            int result = 0;
                            if (ClearAnimView.getDetector(this0) != null) {
                                result = ClearAnimView.getDetector(this0).getCheckedCount();
                                // the ball is launched: the apps the scan checked are closed
                                ClearAnimView.getDetector(this0).clearChecked();
                            }
                            // The checked count maps to a sprite count: 0 gives 0, 1 to 5 gives 1,
                            // 6 to 10 gives 2, and above 10 gives 3. For example, 7 checked apps
                            // request 2 sprites.
                            if (result == 0) {
                                localDelay = 0;
                            } else if (result <= 5) {
                                localDelay = 1;
                            } else if (result > 10) {
                                localDelay = 3;
                            } else {
                                localDelay = 2;
                            }
                        }

                        // arg1 becomes the number of sprites the loading handler creates, so it
                        // stays between 1 and 3. No request is sent when sprites already exist.
                        if (localDelay <= 0 || ClearAnimView.getSprites(this0) != null) {
                            this.sendEmptyMessageDelayed(1, 300L);
                        } else {
                            ClearAnimView.getLoadingHandler(this0).obtainMessage(0, localDelay, 0).sendToTarget();
                            this.sendEmptyMessageDelayed(1, 1000L);
                        }
                    }
                } else {
                    this.sendEmptyMessageDelayed(1, 300L);
                }
                return;
            case 1:
                this.removeMessages(1);
                localDelay = 0;
                int count = 0;
                size = 0L;
                if (ClearAnimView.getBackgroundBall(this0).inertialDragBack()) {
                    if (ClearAnimView.getContinuousCount(this0) >= 0) {
                        localDelay = 3;
                    } else if (ClearAnimView.isAnimating(this0)) {
                        if (ClearAnimView.getDetector(this0) != null) {
                            count = ClearAnimView.getDetector(this0).getCheckedCount();
                            size = ClearAnimView.getDetector(this0).getFreeMemory();
                        }
                        // The type is 3 for a continuous count of zero or more. It is 1 when the
                        // detector reports both checked apps and freed memory, and 2 otherwise. It
                        // stays 0 when the ball did not leave past the top.
                        localDelay = (count != 0 && size != 0L) ? 1 : 2;
                    } else {
                        localDelay = 2;
                    }
                }
                // The size is boxed as a Long in obj because the loading handler unboxes it with a
                // Long cast.
                ClearAnimView.getLoadingHandler(this0).obtainMessage(1, localDelay, count, Long.valueOf(size)).sendToTarget();
                return;
            case 2:
                this.removeMessages(2);
                this0.hide();
                if (ClearAnimView.getDetector(this0) != null) {
                    ClearAnimView.getDetector(this0).release();
                }
                ClearAnimView.getDragBall(this0).setReady(true);
                return;
            default:
                break;
        }
    }
}
