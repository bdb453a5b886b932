package unnamed;

/**
 * One queued exam check. execute() runs the check on the scheduler's thread and hands its
 * TaskResult on through onStart, which CheckScheduler relays as the item's result.
 */
public abstract class ScanTask2 {

    protected final TaskListener2 listener;
    protected final int id;
    /** The item's share of the 100-point score. */
    protected final int total;

    protected ScanTask2(TaskListener2 listener, int id, int total) {
        this.listener = listener;
        this.id = id;
        this.total = total;
    }

    protected abstract TaskResult check();

    public void execute() {
        listener.onStart(check());
    }
}
