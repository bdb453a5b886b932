/*
 * Display values for one list row, filled in the background by AppLoadTask.
 */
package unnamed;

public class AppInfo {
	String title;
    float rating;
    String size;
    String date;
    String description;
    final AppLoader loader;
    
    protected AppInfo(AppLoader loader) {
        this.loader = loader;
    }
}
