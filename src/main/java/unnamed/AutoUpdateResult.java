package unnamed;

public class AutoUpdateResult extends TaskResult {

    public AutoUpdateResult(int id, int total, boolean enabled) {
        super(id, total, enabled);
    }
}
