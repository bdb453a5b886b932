package unnamed;

/** Exam item 6: apps started at boot. Not in order when any third-party app starts at boot. */
public class CloudScanCountTask extends ScanTask2 {

    private final AutorunDisabler disabler;

    public CloudScanCountTask(TaskListener2 listener, int id, int total, AutorunDisabler disabler) {
        super(listener, id, total);
        this.disabler = disabler;
    }

    @Override
    protected TaskResult check() {
        int count = disabler.countReceivers(false);
        return new CloudScanCountResult(id, total, count == 0, count);
    }
}
