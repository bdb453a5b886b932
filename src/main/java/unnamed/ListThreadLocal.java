/*
 * Gives each thread its own empty ArrayList, created on that thread's first get().
 */
package unnamed;

import java.util.ArrayList;

final class ListThreadLocal extends ThreadLocal {
	
	@Override
	protected Object initialValue(){
		return createList();
	}
	
	protected ArrayList createList(){
		return new ArrayList();
	}
}
