/*
 * Single-method callback that receives an integer value each time it changes.
 */
package unnamed;

public interface ValueListener {

	public void onValueChanged(int value);

}
