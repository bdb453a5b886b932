package unnamed;

/**
 * A garbage group as the cleanup service lists it (CacheCleanService.getCategoryList): its size in
 * bytes.
 */
public class ThirdCategory {
    public long totalSize;
}
