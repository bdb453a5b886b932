/*
 * Callback receiving an item's score at a given tick, along with the final tick count.
 */
package unnamed;

public interface SampleListener {
	void onSample(int item, long score, int tick, int finalTicks);
}
