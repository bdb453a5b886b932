package unnamed;

/**
 * Told by SoftCenterScroller where it has scrolled: every offset, and the page-aligned ones with
 * the offset it started from.
 */
public interface ScrollListener {

    void onScroll(int scrollX);

    void onScroll(int scrollX, int startX);
}
