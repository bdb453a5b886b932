/*
 * Receives the integer result of one traffic-adjust task, such as 0 or 1.
 */
package unnamed;

public interface ResultCallback
{
	void onResult(int resultCode);
}
