package unnamed;

/** Told by the cleanup service's worker when the garbage side has been reloaded (ScanCompleteListener). */
public interface FirewallReadyListener {
	void onReady();

	void onStateChanged(boolean enabled);
}
