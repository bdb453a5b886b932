/*
 * Plain holder for three related strings in public fields.
 */
package unnamed;

public class StringTriple
{

	public StringTriple()
	{
	}

	public String first;
	public String second;
	public String third;
}
