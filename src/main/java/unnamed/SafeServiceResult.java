package unnamed;

public class SafeServiceResult extends TaskResult {

    public SafeServiceResult(int id, int total, boolean enabled) {
        super(id, total, enabled);
    }
}
