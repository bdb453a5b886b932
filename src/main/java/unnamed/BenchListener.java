package unnamed;

/**
 * Item is the benchmark index, as in BenchTask.step.
 */
public interface BenchListener {
	void onStart(int item);
	void onResult(int item, long score);
	void onFinished(boolean ok);
	void onError(int item);
}
