/*
 * Callback reporting the index of a newly selected page.
 */
package unnamed;

public abstract interface PositionCallback
{
	public abstract void onPageSelected(int paramInt);
}
