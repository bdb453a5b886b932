/*
 * Receives a cache-clean run from CacheCleanTask3: its start, per-item progress, the final list or
 * a cancellation.
 */
package unnamed;

import java.util.List;

public interface CleanCallback {
	void onProgress(int i, int j, JunkItem junkItem, String s);

	void onResult(List list);

	void onStart2();
	
	void onCancel();
}
