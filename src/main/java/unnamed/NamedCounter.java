/*
 * Plain holder for an integer id, a label and a count, all in public fields.
 */
package unnamed;

public class NamedCounter
{

	public NamedCounter()
	{
	}

	public int id;
	public String label;
	public int count;
}
