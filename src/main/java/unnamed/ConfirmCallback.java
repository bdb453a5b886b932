package unnamed;

/**
 * Told whether the item checked in a select dialog was confirmed (true) or dismissed.
 */
public interface ConfirmCallback {

    void applySelection(boolean applySelection);
}
