/*
 * Callbacks for the begin, end, error and cancel stages of a LifecycleEvent.
 */
package unnamed;

public interface StateListener2 {
	
	public void onBegin(LifecycleEvent event);
	
	public void onEnd(LifecycleEvent event);
	
	public void onError(LifecycleEvent event);
	
	public void onCancel(LifecycleEvent event);
	
}
