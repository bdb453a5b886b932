package unnamed;

/** Auto-start check: count is the number of apps started at boot. */
public class CloudScanCountResult extends TaskResult {

    private final int count;

    public CloudScanCountResult(int id, int total, boolean enabled, int count) {
        super(id, total, enabled);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
