package unnamed;

/** The details panel's top icon has flipped to its back. */
public interface FlipListener {

    void onFlipFinished();
}
