/*
 * Delivers ScanScheduler's worker-thread events to its ScanListener2 on the Looper of the thread
 * that created this handler. Codes 1 to 5 map to start, finish, item result, item progress and
 * item error, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {
    
    final ScanScheduler owner;

    ScanHandler(ScanScheduler owner) {
        this.owner = owner;
    }

    /**
     * 回调开始事件
     */
    private void onStartEvent() {
        // The listener is read when each message is handled, so a null listener silently drops the
        // event.
        if (owner.listener != null) {
            owner.listener.onStarted();
        }
    }

    /**
     * 回调结束事件
     */
    private void onFinishEvent() {
        if (owner.listener != null) {
            owner.listener.onFinished();
        }
    }

    /**
     * 回调单项检测结果
     */
    private void onItemResult(Message msg) {
        if (owner.listener != null) {
            // msg.obj passes through unchanged as whatever object the task handed to
            // ScanScheduler.
            owner.listener.onItemResult(msg.obj);
        }
    }

    /**
     * 回调单项检测进度
     */
    private void onItemProgress(Message msg) {
        if (owner.listener != null) {
            owner.listener.onItemProgress(msg.obj);
        }
    }

    /**
     * 回调单项错误
     */
    private void onItemError(Message msg) {
        if (owner.listener != null) {
            owner.listener.onItemError(msg.obj);
        }
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            onStartEvent();
            break;
        case 2:
            onFinishEvent();
            break;
        case 3:
            onItemResult(msg);
            break;
        case 4:
            onItemProgress(msg);
            break;
        case 5:
            onItemError(msg);
            break;
        }
    }
}
