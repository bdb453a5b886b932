package unnamed;

/** Cache check: sizeText is the cache size that could be cleaned. */
public class CacheSizeResult extends TaskResult {

    private final String sizeText;

    public CacheSizeResult(int id, int total, boolean enabled, String sizeText) {
        super(id, total, enabled);
        this.sizeText = sizeText;
    }

    public String getSizeText() {
        return sizeText;
    }
}
