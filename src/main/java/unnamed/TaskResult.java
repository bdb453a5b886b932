package unnamed;

/**
 * The result of one exam check: its id (1 to 8), its share of the score and whether the item is
 * in order. An item that is not in order costs its share.
 */
public class TaskResult {

    private final int id;
    private final int total;
    private final boolean enabled;

    public TaskResult(int id, int total, boolean enabled) {
        this.id = id;
        this.total = total;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
