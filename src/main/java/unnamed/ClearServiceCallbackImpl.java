/*
 * Receives the cleaning service's callbacks and forwards them as Handler messages to
 * ProcessClearHelper2. Listeners therefore run on the handler's thread, not on the thread
 * delivering the callback. setState, setDelay and stop are ignored.
 */
package unnamed;

import android.os.Message;

class ClearServiceCallbackImpl extends AttentionStub {
    final ProcessClearHelper2 owner;

    ClearServiceCallbackImpl(ProcessClearHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void start() {
        this.owner.handler.sendEmptyMessage(0);
    }

    @Override
    public void setState(int state) {
    }

    @Override
    public void setRange(int range1, int range2) {
        // Recorded before posting, so the next updateStats can add it to the free-memory figure.
        this.owner.pendingFreed = range2;
        Message m = new Message();
        m.what = 2;
        m.arg1 = range2;
        m.arg2 = range1;
        this.owner.handler.sendMessage(m);
    }

    @Override
    public void setDelay(long delay) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void finish() {
        this.owner.handler.sendEmptyMessage(5);
    }

    @Override
    public void update(int pos, int total) {
        this.owner.pendingFreed = total;
        Message m = new Message();
        m.what = 3;
        m.arg1 = total;
        m.arg2 = pos;
        this.owner.handler.sendMessage(m);
    }

    @Override
    public void report(String packageName, int processCount, int memoryRank) {
        // Posts a progress message (4) and then a cleared message (1). Both go to one queue, so
        // the listener sees the progress before the entry is removed.
        Message m = new Message();
        m.what = 4;
        m.obj = packageName;
        m.arg1 = processCount;
        m.arg2 = memoryRank;
        this.owner.handler.sendMessage(m);
        Message msg = this.owner.handler.obtainMessage(1);
        msg.obj = packageName;
        msg.arg1 = processCount;
        msg.arg2 = memoryRank;
        msg.sendToTarget();
    }
}
