/*
 * LRU cache of app icon bitmaps keyed by package name, measured in kilobytes rather than entries,
 * so the maxSize passed by the adapter is a memory budget.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.qihoo360.mobilesafe.sysclear.SysClearProcessList;

class IconCache extends LruCache {
	
	final ProcessListAdapter adapter;
	final SysClearProcessList processList;
	
	IconCache(ProcessListAdapter adapter, int maxSize, SysClearProcessList param) {
		super(maxSize);
		this.adapter = adapter;
		this.processList = param;	
	}
	
	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String) key, (Bitmap) value);
	}
	
	// size of the bitmap in KB
	protected int bitmapSize(String packageName, Bitmap bitmap) {
		int i = bitmap.getRowBytes();
		int j = bitmap.getHeight();
		// e.g. a 96x96 bitmap with 384 row bytes costs 384*96/1024 = 36 KB; integer division
		// rounds down, so a bitmap under 1 KB counts as 0.
		return i * j / 1024;
	}	
	
}
