package unnamed;

/**
 * AppCacheHelper's entries changed: a package's cache was measured again.
 */
public interface CacheScanCallback2 {
	void start();
}
