/*
 * Holds the cleaning service binder and a registry of three modules with ids 0, 1 and 2. Modules
 * are created on the first getModule and cached. The constructor registers the keys with null
 * values, so getModule returns null for any other id. releaseModules stops each created module and
 * removes all keys, after which getModule returns null for every id. setListener affects module 0
 * only if it is called before that module is created.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class SysOptiHelper {
	private Context context = null;
	SysClearService service = new SysClearServiceImpl(this);
	private int[] moduleIds = new int[] { 0, 1, 2 };
	private Map modules = new HashMap();
	PackageManager packageManager;
	private CacheScanner listener;

	public SysOptiHelper(Context context) {
		this.context = context;
		packageManager = context.getPackageManager();
		int i = 0;
		for (int length = moduleIds.length; i < length; i++) {
			// Null values mark valid ids whose module is not built yet.
			modules.put(Integer.valueOf(moduleIds[i]), null);
		}
	}

	public void releaseModules() {
		for (int i = 0; i < moduleIds.length; i++) {
			ClearTask cleaner = getModule(moduleIds[i]);
			if (cleaner != null) {
				cleaner.stop();
			}
		}
		// Removing the keys, not only the values, means later lookups return null instead of
		// recreating modules.
		modules.clear();
	}

	public IBinder getBinder() {
		return service.asBinder();
	}

	ClearTask getModule(int id) {
		ClearTask module = null;
		if (!modules.containsKey(Integer.valueOf(id))) {
			return null;
		}
		module = (ClearTask) modules.get(id);
		if (module != null) {
			return module;
		}
		switch (id) {
		case 0:
			module = new AppCacheService(context);
			// The scanner is attached only at creation time; a later setListener does not reach an
			// existing module 0.
			if (listener != null) {
				((AppCacheService) module).setScanner(listener);
			}
			modules.put(0, module);
			break;
		case 1:
			module = new TrashScanController(context);
			modules.put(1, module);
			break;
		case 2:
			module = new TrashCleaner(context);
			modules.put(2, module);
			break;
		}
		return module;
	}

	public void setListener(CacheScanner listener) {
		this.listener = listener;
	}
}
