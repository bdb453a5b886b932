package unnamed;

import android.os.Binder;
import android.os.Process;

/**
 * Guards the service's binder: only this app's own processes may call it.
 */
public class CallerVerifier {

	public static void check(String tag) {
		if (Binder.getCallingUid() != Process.myUid()) {
			throw new SecurityException(tag + ": caller uid " + Binder.getCallingUid() + " refused");
		}
	}
}
