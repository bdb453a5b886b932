/*
 * Operations SysClearServiceImpl forwards to a module selected by id: scan, clear, stop, pause,
 * resume, state and entries.
 */
package unnamed;

import java.util.List;

public interface ClearTask {
	public int startScan(int[] typeFilter, ProgressCallback callback);
	public void stop();
	public int startClear(int[] typeFilter, ProgressCallback callback);
	public void pause();
	public void resume();
	public int getState();
	public List getEntries();
}
