package unnamed;

/** Memory check: count is the number of processes that could be closed. */
public class LauncherScanResult extends TaskResult {

    private final int count;
    private final String sizeText;

    public LauncherScanResult(int id, int total, boolean enabled, int count, String sizeText) {
        super(id, total, enabled);
        this.count = count;
        this.sizeText = sizeText;
    }

    public int getCount() {
        return count;
    }

    public String getSizeText() {
        return sizeText;
    }
}
