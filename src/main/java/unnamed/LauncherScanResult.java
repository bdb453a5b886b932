package unnamed;

/** Memory check: count is the number of processes that could be closed. */
public class LauncherScanResult extends TaskResult {

    private final int count;
    private final String sizeText;
    /** The memory the processes hold, in KB. */
    private final int memoryValue;

    public LauncherScanResult(int id, int total, boolean enabled, int count, String sizeText, int memoryValue) {
        super(id, total, enabled);
        this.count = count;
        this.sizeText = sizeText;
        this.memoryValue = memoryValue;
    }

    public int getCount() {
        return count;
    }

    public String getSizeText() {
        return sizeText;
    }

    public int getMemoryValue() {
        return memoryValue;
    }
}
