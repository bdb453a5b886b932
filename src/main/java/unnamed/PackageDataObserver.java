/*
 * Completion callback for the freeStorageAndNotify request in CacheScanner.startClear. It returns
 * the scanner to idle (-1) and reports onFinish(false) to each finish listener, whatever the
 * success flag or package name.
 */
package unnamed;

import android.content.pm.IPackageDataObserver;

import java.util.Iterator;

@SuppressWarnings("deprecation")
class PackageDataObserver extends IPackageDataObserver.Stub {
	final CacheScanner scanner;

	PackageDataObserver(CacheScanner cacheScanner) {
		this.scanner = cacheScanner;
	}

	public void onRemoveCompleted(String packageName, boolean success) {
		scanner.state = -1;
		for (Iterator iterator = scanner.finishListeners.iterator(); iterator
				.hasNext();) {
			CacheScanListener listener = (CacheScanListener) iterator.next();
			listener.onFinish(false);
		}
	}
}
