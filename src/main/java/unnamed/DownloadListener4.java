package unnamed;

/**
 * The user's answer to the offer to download a recommended app.
 */
public interface DownloadListener4 {

    void onConfirmed();

    void onCancelled();
}
