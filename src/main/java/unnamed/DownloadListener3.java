package unnamed;

/**
 * What an HttpRequest2 reports while it fetches a URL. Exactly one of onOk, onStop and onError
 * ends each request.
 */
public interface DownloadListener3 {

    /** The server answered and the body starts. */
    void onStart();

    /**
     * @param progress percent of the whole body, counting bytes an earlier resumed run already holds
     * @param current  bytes held so far
     * @param speed    bytes per second over the run
     */
    void onProgress(int progress, long current, long speed);

    /** The request was cancelled. */
    void onStop();

    /** The whole body was written. */
    void onOk();

    /** The request failed; see HttpRequest2's ERROR_ codes. */
    void onError(int code);
}
