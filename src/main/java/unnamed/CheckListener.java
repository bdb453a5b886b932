/*
 * Receives the run lifecycle and per-item events that CheckHandler delivers on its thread.
 */
package unnamed;

public interface CheckListener {
	
	public void onStarted();
	
	public void onFinished();
	
	public void onItemResult(Object item);
	
	public void onItemProgress(Object item);
	
	public void onItemError(Object item);

}
