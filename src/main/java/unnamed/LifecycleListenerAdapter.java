/*
 * Empty bodies for the four StateListener2 callbacks, so a subclass overrides only the events it
 * needs.
 */
package unnamed;

public abstract class LifecycleListenerAdapter implements StateListener2 {

	@Override
	public void onError(LifecycleEvent e){
		
	}
	
	public void onEnd(LifecycleEvent e){
		
	}
	
	public void onCancel(LifecycleEvent e){
		
	}
	
	public void onBegin(LifecycleEvent e){
		
	}

}
