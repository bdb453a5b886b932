/*
 * Thread-local holder that gives each thread its own empty ArrayList, created by createList on
 * that thread's first get().
 */
package unnamed;

import java.util.ArrayList;

final class ArrayListThreadLocal4 extends ThreadLocal {


		protected Object initialValue() {
			return createList();
		}
	
		protected ArrayList createList() {
			return new ArrayList();
		}

	
}
