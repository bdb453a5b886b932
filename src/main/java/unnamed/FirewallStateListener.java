package unnamed;

/**
 * Told the root daemon's state by RootUtils.registerCallback.
 */
public interface FirewallStateListener {

    /** The daemon answered; available is true when it holds root. */
    void dispatchState(boolean available);

    /** The daemon could not be reached or went away. */
    void resetState();
}
