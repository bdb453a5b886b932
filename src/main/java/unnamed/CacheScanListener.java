/*
 * Events a scan or clear reports: its start, each new entry, and its finish with a cancelled flag.
 */
package unnamed;

public interface CacheScanListener {
	public void onStart();
	public void onEntry(GarbageInfo entry);
	public void onFinish(boolean cancelled);
}
