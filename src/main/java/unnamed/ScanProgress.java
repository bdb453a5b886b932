package unnamed;

/** One step of a local scan: the result of the item, its place and the threats found so far. */
public class ScanProgress {
    public ScanResult result;
    public String path;
    public int index;
    public int total;
    public int riskCount;
}
