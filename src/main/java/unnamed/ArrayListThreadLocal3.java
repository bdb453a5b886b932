package unnamed;

import java.util.ArrayList;

/**
 * Gives each thread its own list.
 */
final class ArrayListThreadLocal3 extends ThreadLocal
{
  @Override
  protected final Object initialValue()
  {
    // Runs on a thread's first get(), so threads never share a list.
    return createList();
  }
  
  protected final ArrayList createList()
  {
    return new ArrayList();
  }
}
