package unnamed;

/**
 * Told of each app whose cache CacheCleanTask2 cleared.
 */
public interface CacheCleanListener {
	void onItemCleaned(GarbageInfo info);
}
