package unnamed;

/**
 * Events from a disk page to the home screen: 0 snap to page extra, 2 and 3 drag enters and
 * leaves the page edge ("short area"), 5 redraw the current page.
 */
public interface PageEventListener {
    void onPageEvent(int eventType, int extra);
}
