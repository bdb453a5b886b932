package unnamed;

/** What the cloud advises for a result: an action code and the address of its analysis. */
public class ScanAnalysis {
    public final ScanResult result;
    public byte action;
    public String url;

    public ScanAnalysis(ScanResult result) {
        this.result = result;
    }
}
