package unnamed;

import java.util.ArrayList;

/**
 * Told how RecommendLoadThread gets on: code 0 with the apps, 1 no network, 2 server failure,
 * 3 a bad list, 4 cancelled, 5 no room for the list; the apps of the last list come first.
 */
public interface RecommendListener {

    void onStart();

    void onResult(int code, ArrayList apps);

    void onCacheLoaded(ArrayList apps);

    boolean isCancelled();
}
