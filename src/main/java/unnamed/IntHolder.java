/*
 * Mutable int box whose value can be used directly or through its accessors.
 */
package unnamed;

public class IntHolder
{

	public IntHolder()
	{
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int i)
	{
		value = i;
	}

	public int value;
}
