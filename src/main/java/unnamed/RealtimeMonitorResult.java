package unnamed;

public class RealtimeMonitorResult extends TaskResult {

    public RealtimeMonitorResult(int id, int total, boolean enabled) {
        super(id, total, enabled);
    }
}
