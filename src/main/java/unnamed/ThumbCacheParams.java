package unnamed;

import android.content.Context;

/**
 * Size of a named thumbnail memory cache, in KB.
 */
public class ThumbCacheParams {

	public final String name;

	public int memCacheSize = 4 * 1024;

	public ThumbCacheParams(String name) {
		this.name = name;
	}

	/** Sets the memory cache to the given share (0.05 to 0.8) of the heap the VM allows. */
	public void setMemorySizePercent(Context context, float percent) {
		if (percent < 0.05f || percent > 0.8f) {
			throw new IllegalArgumentException("setMemorySizePercent - percent must be between 0.05 and 0.8 (inclusive)");
		}
		memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}
}
