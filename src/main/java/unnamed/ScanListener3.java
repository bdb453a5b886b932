package unnamed;

public interface ScanListener3 {
	/**
	 * Notify the scan thread is started.
	 */
	public void onStart();

	public void onAppFound(InstalledApp app);

	/**
	 * @return return true to cancel the scan thread.
	 */
	public boolean isCancelled();

	/**
	 * Notify the scan is finished.
	 * 
	 * @param reason
	 *            0 for success, 1 for cancel, 2 when no application list is available.
	 */
	public void onFinished(int reason);

}
