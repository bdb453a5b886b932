/*
 * ThreadLocal whose initial value for each thread is a new empty ArrayList from createList, which
 * a subclass can override.
 */
package unnamed;

import java.util.ArrayList;

final class ArrayListThreadLocal extends ThreadLocal
{
	@Override
	protected Object initialValue()
	{
		return createList();
	}
	
	protected ArrayList createList()
	{
		return new ArrayList();
	}
}
