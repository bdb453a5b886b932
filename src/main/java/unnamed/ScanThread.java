/*
 * Runs ScanScheduler's queued tasks one at a time on a worker thread, posting start (1) before the
 * first task and finish (2) at the end.
 */
package unnamed;

class ScanThread extends Thread {
    
    final ScanScheduler owner;
    private boolean stopped = false;

    ScanThread(ScanScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1);
        try {
            do {
                // take blocks while the queue is empty, so a queue built empty keeps the thread
                // waiting until it is interrupted. The loop ends once a task finishes and nothing
                // is left.
                ScanTask2 task = (ScanTask2)owner.queue.take();
                if (task == null) {
                    break;
                }
                task.execute();
                // 线程被停止 或者 队列为空
            } while (owner.queue.size() != 0 && !stopped);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        owner.handler.sendEmptyMessage(2);
    }
}
