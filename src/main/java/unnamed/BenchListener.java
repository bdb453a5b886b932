package unnamed;

/**
 * Item is the benchmark index, as in BenchTask.step.
 */
public interface BenchListener {
	void onStopped(int item);
	void onResult(int item, long score);
	void onFinished(boolean ok);
	void onItemStart(int item);
}
