/*
 * Plain holder for an id, a type, and total, received and sent amounts.
 */
package unnamed;

public class TrafficRecord
{

	public TrafficRecord()
	{
	}

	public void setId(int i)
	{
		id = i;
	}

	public int id;
	public int type;
	public double total;
	public double rx;
	public double tx;
}
