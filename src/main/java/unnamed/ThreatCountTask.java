package unnamed;

/** Repair of exam item 6: disables the boot receivers of the apps that start at boot (needs root). */
public class ThreatCountTask extends ScanTask2 {

    private final AutorunDisabler disabler;

    public ThreatCountTask(TaskListener2 listener, int id, int total, AutorunDisabler disabler) {
        super(listener, id, total);
        this.disabler = disabler;
    }

    @Override
    protected TaskResult check() {
        int count = disabler.disableReceivers(false);
        return new CloudScanCountResult(id, total, count > 0, count);
    }
}
