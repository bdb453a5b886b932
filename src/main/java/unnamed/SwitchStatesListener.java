package unnamed;

/**
 * Told by SwitchStates.notifyChanged that a batch of switch states was written.
 */
public interface SwitchStatesListener {
    void onSwitchStatesChanged(SwitchStates states);
}
