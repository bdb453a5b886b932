package unnamed;

/**
 * Progress of a speed test: started, a sample (count, current and average B/s), finished with the
 * average B/s, failed (state 1) and stopped.
 */
public interface SpeedListener {

    void onStart();

    void onFinished(long averageSpeed);

    void onSample(int count, long currentSpeed, long averageSpeed);

    void onStateChanged(int state);

    void onStopped();
}
