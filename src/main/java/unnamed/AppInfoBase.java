package unnamed;

/**
 * An entry of the APK file list, ordered by its title (NameComparator).
 */
public class AppInfoBase {
	public String title;
}
