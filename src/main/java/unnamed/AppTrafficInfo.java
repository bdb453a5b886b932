/*
 * Mutable holder for one app's traffic: an identifier, the package, label, icon resource id and
 * date, plus total, received and sent amounts as doubles. The collector fills the amounts in KB
 * (bytes / 1024) before saving through the DAO. Rows read back from the database fill the same
 * fields, except date.
 */
package unnamed;

public class AppTrafficInfo
{
	private int uid;
	private String packageName;
	private double total;
	private double rx;
	private double tx;
	private int icon;
	private String label;
	private String date;

	public AppTrafficInfo()
	{
	}

	public int getUid()
	{
		return uid;
	}

	public void setUid(int uid)
	{
		this.uid = uid;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public double getTotal()
	{
		return total;
	}

	public void setTotal(double total)
	{
		this.total = total;
	}

	public double getRx()
	{
		return rx;
	}

	public void setRx(double rx)
	{
		this.rx = rx;
	}

	public double getTx()
	{
		return tx;
	}

	public void setTx(double tx)
	{
		this.tx = tx;
	}

	public int getIcon()
	{
		return icon;
	}

	public void setIcon(int icon)
	{
		this.icon = icon;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
}
