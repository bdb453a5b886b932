package unnamed;

/**
 * AppCacheHelper's scan: start when it begins, stop when the entries are read, finish when it
 * was cancelled.
 */
public interface CacheItemCallback {
	void start();

	void stop();

	void finish();
}
