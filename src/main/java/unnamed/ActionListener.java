package unnamed;

/**
 * Told when a ScanFeeCheckTask has finished fetching the SMS query codes.
 */
public interface ActionListener {

    void onFinished();
}
