package unnamed;

/**
 * Common base of the app-center data beans (AppInfo2, AppInfo3, IconInfo, DownloadTaskInfo,
 * SearchResult and the others), each of which writes itself to and from a Bundle.
 */
public class BaseInfo {
}
