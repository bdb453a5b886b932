package unnamed;

/** A page of the floating window's details panel is ready. */
public interface PageStateListener {

    void onStateChanged();
}
