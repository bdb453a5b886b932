package unnamed;

/**
 * The cleanup service's work on the processes began (the helper's start, the service's start)
 * or ended (the service's finish).
 */
public interface ClearStateListener {
	void onStart();

	void onFinish();
}
