/*
 * Stand-in for the native virus-signature library (an outside host, not rebuilt): the engine that
 * matches an app or APK file against the local signature database. It knows no signatures, so it
 * leaves every verdict unknown (status -1) for the cloud scan to settle, and finds nothing new.
 */
package unnamed;

import android.content.Context;

public class VirusChecker {

    public VirusChecker(Context context) {
    }

    /** Checks one result against the signatures; returns the number of new threats found. */
    public int check(Context context, ScanResult result, ScanHelper helper) {
        return 0;
    }
}
