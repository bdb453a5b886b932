package unnamed;

/**
 * Told when the speed screen has settled after a test.
 */
public interface SpeedCallback {

    void onIdle();
}
