package unnamed;

/**
 * Told by CubeScroller when its scroll comes to rest on a page.
 */
public interface CubePageListener {

    void onPageSelected(int page);
}
