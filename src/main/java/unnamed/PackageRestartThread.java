/*
 * Background thread that walks the owner's restart list, calls restartPackage on the activity
 * manager for each package name, stops early when owner.restartCancelled is set, and clears
 * owner.restartThread when it ends.
 */
package unnamed;

import android.os.Build;

import java.util.Iterator;
import java.util.List;

class PackageRestartThread extends Thread {
	
	final CleanActions owner;
	
	PackageRestartThread(CleanActions param) {
		this.owner = param;
	}
	
	@Override
	public void run() {
		
		List packages = null;
		
		packages = this.owner.getRestartList();
		
		// With a null list nothing runs and restartThread keeps its value.
		if (packages != null) {
			try {
				Iterator iterator = packages.iterator();
				
				while (iterator.hasNext()) {
					
					String str = (String) iterator.next();
					
					// Checked before each package, so a cancel takes effect between packages, not
					// during one call.
					if (this.owner.restartCancelled) {
						this.owner.restartThread = null;
						return;
					}
					
					if (Build.VERSION.SDK_INT >= 8) {
						this.owner.activityManager.restartPackage(str);
					} else {
						this.owner.activityManager.restartPackage(str);
					}
				}
			} catch (Exception e) {
			}
			// Reached after a normal finish or after an exception, which also ends the loop.
			this.owner.restartThread = null;
		}
	}
	
}
