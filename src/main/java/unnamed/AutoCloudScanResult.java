package unnamed;

public class AutoCloudScanResult extends TaskResult {

    public AutoCloudScanResult(int id, int total, boolean enabled) {
        super(id, total, enabled);
    }
}
