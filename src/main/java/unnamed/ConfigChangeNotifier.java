package unnamed;

/**
 * The config sync service's notice that a cleanup setting changed. No sync host is present in
 * this build, so CleanActions.syncCallback stays null and WorkerHandler skips the notice.
 */
public interface ConfigChangeNotifier {
	void notifyConfigChange(int result, String[] keys, int id);
}
