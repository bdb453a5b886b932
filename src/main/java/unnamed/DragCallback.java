/*
 * Callback for drop and move events, each passing three integer arguments.
 */
package unnamed;

public abstract interface DragCallback
{
	public abstract void onItemDropped(int paramInt1, int paramInt2, int paramInt3);
	
	public abstract void onItemMoved(int paramInt1, int paramInt2, int paramInt3);
}
